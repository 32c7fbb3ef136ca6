/*
 * Registers the debug preprocessor's schema. It declares the entity's supertypes, links its order
 * and type properties to the attributes already defined for RunTaskPreprocessor, and returns a
 * factory holding those attribute ids.
 */
package fleet.workspace.spring.boot

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

import fleet.workspace.run.api.RunTaskPreprocessor

object SpringBootLauncherDebugPreprocessorGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(RunTaskPreprocessor::class)
    RTsuperclass(SpringBootLauncherDebugPreprocessor::class)
    // The property is linked only when the attribute is found; a missing one is skipped here.
    RTfindAttribute(RunTaskPreprocessor::order)?.let {
      RTaddPropertyToAttribute(it, SpringBootLauncherDebugPreprocessor::order)
    }
    RTfindAttribute(RunTaskPreprocessor::type)?.let {
      RTaddPropertyToAttribute(it, SpringBootLauncherDebugPreprocessor::type)
    }
    // These lookups use !!, so unlike the links above, a missing attribute makes registration
    // throw here.
    return SpringBootLauncherDebugPreprocessorGeneratedSchema(
      RTfindAttribute(RunTaskPreprocessor::order)!!.toLong(),
      RTfindAttribute(RunTaskPreprocessor::type)!!.toLong()
    )
  }
}
