/*
 * Entity class for SpringBootRunPreprocessor. Order and type are read and written through the
 * attribute ids in its schema, with order allowing null and type cast as non-null, and preprocess
 * forwards to the interface's default implementation, which does the option rewriting.
 */
package fleet.workspace.spring.boot

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

//Schema for fleet.workspace.spring.boot.SpringBootRunPreprocessor
class SpringBootRunPreprocessorGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: SpringBootRunPreprocessorGeneratedSchema) : BaseEntity(eid, SpringBootRunPreprocessor::class, initialized), SpringBootRunPreprocessor {
  override var order: Int?
    get() = RTget(entitySchema.orderAttr) as Int?
    set(value) = RTset(entitySchema.orderAttr, value)

  override var type: fleet.protocol.run.TaskType
    get() = RTget(entitySchema.typeAttr) as fleet.protocol.run.TaskType
    set(value) = RTset(entitySchema.typeAttr, value)

  override suspend fun preprocess(runTask: fleet.protocol.run.RunTask): fleet.protocol.run.RunTask {
    return super<fleet.workspace.spring.boot.SpringBootRunPreprocessor>.preprocess(runTask)
  }


}
