/*
 * Backs the debug preprocessor entity with database attributes. The order and type properties have
 * no fields of their own; they read and write through the attribute ids held by the schema given
 * at construction. Order may be null, but type is cast as non-null.
 */
package fleet.workspace.spring.boot

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

import fleet.protocol.run.TaskType

class SpringBootLauncherDebugPreprocessorGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: SpringBootLauncherDebugPreprocessorGeneratedSchema) : BaseEntity(eid, SpringBootLauncherDebugPreprocessor::class, initialized), SpringBootLauncherDebugPreprocessor {
  override var order: Int?
    get() = RTget(entitySchema.orderAttr) as Int?
    set(value) = RTset(entitySchema.orderAttr, value)
  override var type: TaskType
    get() = RTget(entitySchema.typeAttr) as TaskType
    set(value) { RTset(entitySchema.typeAttr, value) }
}
