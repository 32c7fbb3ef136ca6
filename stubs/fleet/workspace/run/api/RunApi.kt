// Stand-in for the host IDE's workspace run API (not served by any registry): called members only.
package fleet.workspace.run.api

import com.jetbrains.rhizomedb.LegacyEntity
import fleet.protocol.run.RunTask
import fleet.protocol.run.TaskType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.launch
import java.io.File

interface RunTaskLauncher : LegacyEntity {
  var type: TaskType
  suspend fun launch(runTask: RunTask): RunOutput?
}

interface RunTaskPreprocessor : LegacyEntity {
  var order: Int?
  var type: TaskType
  suspend fun preprocess(runTask: RunTask): RunTask
}

interface RunTaskOutputProcessor : LegacyEntity {
  var order: Int?
  var type: TaskType
  suspend fun processOutput(runTask: RunTask, previousOutput: RunOutput): OutputProcessingResult
}

/** A run's stdout lines, closed when the process ends, and its exit code. */
class RunOutput(val runNodeEntity: Any, val stdout: ReceiveChannel<String>, val exitCode: Deferred<Int>)

class OutputProcessingResult(val output: RunOutput)

/** Starts the process, its stderr merged into stdout; there is no pseudo-terminal here, so [pty] is not used. */
fun runProcess(
  title: String,
  command: String,
  arguments: List<String>,
  workingDir: String,
  environment: Map<String, String>,
  pty: Boolean,
  scope: CoroutineScope,
): RunOutput {
  val process = ProcessBuilder(listOf(command) + arguments).directory(File(workingDir)).redirectErrorStream(true)
    .apply { environment().putAll(environment) }.start()
  val stdout = Channel<String>(Channel.UNLIMITED)
  scope.launch(Dispatchers.IO) {
    process.inputStream.bufferedReader().forEachLine { stdout.trySend(it) }
    stdout.close()
  }
  return RunOutput(title, stdout, scope.async(Dispatchers.IO) { process.waitFor() })
}

/** Each stdout line goes to [observer] in [scope], then on to the returned output. */
fun withStdoutLineObserver(output: RunOutput, scope: CoroutineScope, observer: suspend (String) -> Unit): RunOutput {
  val stdout = Channel<String>(Channel.UNLIMITED)
  scope.launch {
    for (line in output.stdout) {
      observer(line)
      stdout.send(line)
    }
    stdout.close()
  }
  return RunOutput(output.runNodeEntity, stdout, output.exitCode)
}
