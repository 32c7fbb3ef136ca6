/*
 * Entity class for SpringBootOutputProcessor. Its order and type properties read and write the
 * database attributes whose ids the schema holds, while output processing runs the interface's own
 * default body.
 */
package fleet.workspace.spring.boot

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

//Schema for fleet.workspace.spring.boot.SpringBootOutputProcessor
class SpringBootOutputProcessorGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: SpringBootOutputProcessorGeneratedSchema) : BaseEntity(eid, SpringBootOutputProcessor::class, initialized), SpringBootOutputProcessor {
  /**
   * Order may be null, and the nullable cast accepts a missing value.
   */
  override var order: Int?
    get() = RTget(entitySchema.orderAttr) as Int?
    set(value) = RTset(entitySchema.orderAttr, value)

  /**
   * The cast here is non-null, so a null stored value throws.
   */
  override var type: fleet.protocol.run.TaskType
    get() = RTget(entitySchema.typeAttr) as fleet.protocol.run.TaskType
    set(value) = RTset(entitySchema.typeAttr, value)

  override suspend fun processOutput(runTask: fleet.protocol.run.RunTask, previousOutput: fleet.workspace.run.api.RunOutput): fleet.workspace.run.api.OutputProcessingResult {
    return super<fleet.workspace.spring.boot.SpringBootOutputProcessor>.processOutput(runTask, previousOutput)
  }


}
