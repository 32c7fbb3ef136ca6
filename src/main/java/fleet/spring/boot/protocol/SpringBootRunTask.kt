/*
 * Serializable description of one Spring Boot run: main class, module, JVM options, program
 * arguments, terminal flag and active profiles, under one task type.
 */
package fleet.spring.boot.protocol

import fleet.protocol.run.TaskType
import kotlinx.serialization.Serializable

@Serializable
data class SpringBootRunTask(
  val mainClass: String,
  val module: String,
  val options: List<String> = emptyList(),
  val args: List<String> = emptyList(),
  val pty: Boolean = false,
  val activeProfiles: List<String> = emptyList(),
) {
  companion object {
    val TYPE: TaskType = TaskType("spring-boot")
  }
}
