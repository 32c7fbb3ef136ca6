/*
 * Registers the schema for SpringBootOutputProcessor entities. It names three supertypes, links
 * the order and type properties to RunTaskOutputProcessor's existing attributes, and returns a
 * factory carrying both attribute ids.
 */
package fleet.workspace.spring.boot

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

import fleet.workspace.run.api.RunTaskOutputProcessor

//Schema for fleet.workspace.spring.boot.SpringBootOutputProcessor
object SpringBootOutputProcessorGeneratedRegistrar : SchemaRegistrar {

  override fun SchemaBuilder.registerSchema(): EntityFactory {

    RTsuperclass(LegacyEntity :: class)
    RTsuperclass(RunTaskOutputProcessor :: class)
    RTsuperclass(SpringBootOutputProcessor :: class)

    // Each link is skipped when the attribute is missing, but the return line then throws on `!!`.
    RTfindAttribute(RunTaskOutputProcessor :: order)?.let {
      RTaddPropertyToAttribute(it, SpringBootOutputProcessor :: order)
    }

    RTfindAttribute(RunTaskOutputProcessor :: type)?.let {
      RTaddPropertyToAttribute(it, SpringBootOutputProcessor :: type)
    }


    // The ids are passed in constructor order: order id first, then type id.
    return SpringBootOutputProcessorGeneratedSchema(RTfindAttribute(RunTaskOutputProcessor :: order)!!.toLong(), RTfindAttribute(RunTaskOutputProcessor :: type)!!.toLong())
  }
}
