// Stand-in for the host IDE's common run API (not served by any registry): called members only.
package fleet.common.run.api

import com.jetbrains.rhizomedb.LegacyEntity
import fleet.protocol.run.RunTask
import fleet.protocol.run.TaskType
import kotlinx.serialization.json.Json

val jsonIgnoreUnknownKeys: Lazy<Json> = lazy { Json { ignoreUnknownKeys = true } }

fun RunTask.projectDir(): String? = projectDirectory

val RunTask.debug: Boolean get() = isDebug

/** Marks a run task type as one that can be debugged. */
interface DebugSupportEntity : LegacyEntity {
  var type: TaskType
}
