package fleet.workspace.spring.boot

import fleet.kernel.plugins.findPluginScope
import fleet.plugins.network.common.api.ensurePortForwarding
import fleet.protocol.run.RunTask
import fleet.spring.boot.protocol.SpringBootRunTask
import fleet.workspace.run.api.OutputProcessingResult
import fleet.workspace.run.api.RunOutput
import fleet.workspace.run.api.RunTaskOutputProcessor
import fleet.workspace.run.api.withStdoutLineObserver

interface SpringBootOutputProcessor : RunTaskOutputProcessor {
    override suspend fun processOutput(runTask: RunTask, previousOutput: RunOutput): OutputProcessingResult {
        // Tasks of any other type pass through with their output untouched.
        if (runTask.type != SpringBootRunTask.TYPE) return OutputProcessingResult(previousOutput)
        // Port forwarding is attached to the plugin's scope, so observation ends when that scope
        // does.
        val scope = SpringBootWorkspacePlugin.findPluginScope()
        // Forward the server port as soon as it shows up in stdout
        val processed = withStdoutLineObserver(previousOutput, scope) { line ->
            getServerPort(line)?.let { port ->
                ensurePortForwarding(previousOutput.runNodeEntity, port)
            }
        }
        // The observed output is returned so later processors and consumers still see every line.
        return OutputProcessingResult(processed)
    }
}

private val serverPortPattern = Regex("""started on port(?:\(s\))?:? (\d+)""")

/**
 * The port of an embedded server's start line, such as `Tomcat started on port 8080 (http)`,
 * `Tomcat started on port(s): 8080 (http)` or `Netty started on port 8080`; null for other lines.
 */
internal fun getServerPort(line: String): Int? = serverPortPattern.find(line)?.groupValues?.get(1)?.toInt()
