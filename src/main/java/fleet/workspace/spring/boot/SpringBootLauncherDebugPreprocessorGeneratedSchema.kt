/*
 * Holds the order and type attribute ids and creates entity objects bound to this schema, which
 * read and write through those ids.
 */
package fleet.workspace.spring.boot

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class SpringBootLauncherDebugPreprocessorGeneratedSchema(val orderAttr: Long, val typeAttr: Long) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity {
    return SpringBootLauncherDebugPreprocessorGeneratedImpl(eid, initialized, this)
  }
}
