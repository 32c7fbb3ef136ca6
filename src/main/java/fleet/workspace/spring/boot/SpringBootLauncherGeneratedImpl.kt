/*
 * Backs the launcher entity with a database attribute. Its type property has no field of its own
 * and reads and writes through the schema's type attribute id.
 */
package fleet.workspace.spring.boot

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

import fleet.protocol.run.TaskType

class SpringBootLauncherGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: SpringBootLauncherGeneratedSchema) : BaseEntity(eid, SpringBootLauncher::class, initialized), SpringBootLauncher {
  override var type: TaskType
    get() = RTget(entitySchema.typeAttr) as TaskType
    set(value) { RTset(entitySchema.typeAttr, value) }
}
