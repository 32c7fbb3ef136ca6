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
