// The host's part, played by a short example (the host IDE is not served by any registry): it loads
// the plug-in and runs one Spring Boot run task, read as JSON from the file named on the command
// line, through what the plug-in registered. `--debug` asks for a debug run.
package fleet.example

import fleet.common.run.api.DebugSupportEntity
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.PluginScope
import fleet.protocol.run.RunTask
import fleet.spring.boot.protocol.SpringBootRunTask
import fleet.workspace.run.api.RunOutput
import fleet.workspace.run.api.RunTaskLauncher
import fleet.workspace.run.api.RunTaskOutputProcessor
import fleet.workspace.run.api.RunTaskPreprocessor
import fleet.workspace.spring.boot.SpringBootWorkspacePlugin
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import java.io.File
import kotlin.system.exitProcess

fun loadSpringBootPlugin(scope: CoroutineScope): ContributionScope = ContributionScope().apply {
  with(SpringBootWorkspacePlugin()) { load(PluginScope(key, scope)) }
}

/** Preprocessors of the task's type in order (a missing order first), its launcher, then its output processors. */
suspend fun runThroughContributions(contributions: ContributionScope, runTask: RunTask): RunOutput? {
  val entities = contributions.entities
  var task = runTask
  for (preprocessor in entities.filterIsInstance<RunTaskPreprocessor>().filter { it.type == task.type }.sortedBy { it.order }) {
    task = preprocessor.preprocess(task)
  }
  var output = entities.filterIsInstance<RunTaskLauncher>().first { it.type == task.type }.launch(task) ?: return null
  for (processor in entities.filterIsInstance<RunTaskOutputProcessor>().filter { it.type == task.type }.sortedBy { it.order }) {
    output = processor.processOutput(task, output).output
  }
  return output
}

fun main(args: Array<String>): Unit = runBlocking {
  val contributions = loadSpringBootPlugin(this)
  val type = SpringBootRunTask.TYPE
  val dir = File("").absolutePath
  val taskFile = File(args.first { it != "--debug" })
  val debug = "--debug" in args && contributions.entities.any { it is DebugSupportEntity && it.type == type }
  val runTask = RunTask(type, taskFile.name, dir, System.getenv(), Json.parseToJsonElement(taskFile.readText()), dir, debug)
  val output = runThroughContributions(contributions, runTask) ?: exitProcess(1)
  for (line in output.stdout) println(line)
  exitProcess(output.exitCode.await())
}
