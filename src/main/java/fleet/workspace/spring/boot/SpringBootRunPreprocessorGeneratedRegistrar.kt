/*
 * Registers the rhizomedb schema for SpringBootRunPreprocessor. It declares the entity's
 * superclass chain and attaches its order and type properties to the attributes
 * RunTaskPreprocessor already defines. It then returns a factory that holds those attribute ids.
 */
package fleet.workspace.spring.boot

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

import fleet.workspace.run.api.RunTaskPreprocessor

object SpringBootRunPreprocessorGeneratedRegistrar : SchemaRegistrar {

  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(RunTaskPreprocessor::class)
    RTsuperclass(SpringBootRunPreprocessor::class)
    // Attaching the property to the inherited attribute lets both properties use one attribute id;
    // this step is skipped if the lookup returns null.
    RTfindAttribute(RunTaskPreprocessor::order)?.let { attr ->
      RTaddPropertyToAttribute(attr, SpringBootRunPreprocessor::order)
    }
    RTfindAttribute(RunTaskPreprocessor::type)?.let { attr ->
      RTaddPropertyToAttribute(attr, SpringBootRunPreprocessor::type)
    }
    // Both attribute ids are converted to Long for the schema; the !! means both lookups must
    // succeed here.
    return SpringBootRunPreprocessorGeneratedSchema(
      orderAttr = RTfindAttribute(RunTaskPreprocessor::order)!!.toLong(),
      typeAttr = RTfindAttribute(RunTaskPreprocessor::type)!!.toLong(),
    )
  }
}
