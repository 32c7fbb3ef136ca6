// Stand-in for the host IDE's run protocol (not served by any registry): called members only.
package fleet.protocol.run

import kotlinx.serialization.json.JsonElement

data class TaskType(val id: String)

data class RunTask(
  val type: TaskType,
  val title: String,
  val workingDir: String,
  val environment: Map<String, String>,
  val task: JsonElement,
  val projectDirectory: String? = null,
  val isDebug: Boolean = false,
  val debugPort: Int? = null,
)
