/*
 * Registers the schema for SpringBootLauncher entities and returns their factory. It names the
 * supertypes, links SpringBootLauncher's type property to RunTaskLauncher's existing type
 * attribute, and passes that attribute's id to SpringBootLauncherGeneratedSchema.
 */
package fleet.workspace.spring.boot

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

import fleet.workspace.run.api.RunTaskLauncher

//Schema for fleet.workspace.spring.boot.SpringBootLauncher
object SpringBootLauncherGeneratedRegistrar : SchemaRegistrar {

  override fun SchemaBuilder.registerSchema(): EntityFactory {

    RTsuperclass(LegacyEntity :: class)
    RTsuperclass(RunTaskLauncher :: class)
    RTsuperclass(SpringBootLauncher :: class)

    RTfindAttribute(RunTaskLauncher :: type)?.let {
      RTaddPropertyToAttribute(it, SpringBootLauncher :: type)
    }


    // The `!!` throws if RunTaskLauncher's type attribute is not found, whereas the lookup above
    // only skips the link.
    return SpringBootLauncherGeneratedSchema(RTfindAttribute(RunTaskLauncher :: type)!!.toLong())
  }
}
