/*
 * Entity factory that keeps the type attribute id and builds a SpringBootLauncherGeneratedImpl for
 * each entity id it is given.
 */
package fleet.workspace.spring.boot

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

//Schema for fleet.workspace.spring.boot.SpringBootLauncher
class SpringBootLauncherGeneratedSchema(val typeAttr: Long) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity {
    return SpringBootLauncherGeneratedImpl(eid, initialized, this)
  }
}
