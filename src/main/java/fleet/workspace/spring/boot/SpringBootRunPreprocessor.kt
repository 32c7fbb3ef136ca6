/*
 * Adds a Java debug agent argument to a Spring Boot run task's options when a debug port is set;
 * otherwise the task comes back unchanged.
 */
package fleet.workspace.spring.boot

import fleet.common.run.api.jsonIgnoreUnknownKeys
import fleet.java.workspace.buildJavaAgentDebugArgument
import fleet.java.workspace.getDebugPort
import fleet.protocol.run.RunTask
import fleet.spring.boot.protocol.SpringBootRunTask
import fleet.workspace.run.api.RunTaskPreprocessor
import kotlinx.serialization.json.Json

interface SpringBootRunPreprocessor : RunTaskPreprocessor {
    override suspend fun preprocess(runTask: RunTask): RunTask {
        // Decoding runs before the port check, so the task JSON must decode as SpringBootRunTask
        // even when no debug port is set; unknown keys are ignored.
        val springBootRunTask = jsonIgnoreUnknownKeys.value.decodeFromJsonElement(SpringBootRunTask.serializer(), runTask.task)
        return getDebugPort(runTask)?.let {
            // The debug agent argument goes in front of the user's options
            val updatedOptions = listOf(buildJavaAgentDebugArgument(it)) + springBootRunTask.options
            runTask.copy(task = Json.encodeToJsonElement(SpringBootRunTask.serializer(), springBootRunTask.copy(options = updatedOptions)))
        } ?: runTask
    }
}
