// Stand-in for the host IDE's Java workspace API (not served by any registry): called members only.
// The host's build model is not rebuilt: a module is the folder of that name in the project dir.
package fleet.java.workspace

import fleet.common.run.api.projectDir
import fleet.protocol.run.RunTask
import fleet.workspace.run.api.RunOutput
import fleet.workspace.run.api.RunTaskPreprocessor
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.channels.Channel
import java.io.File
import java.net.InetAddress
import java.net.ServerSocket

/**
 * The module's folder and the jars in it; a failure output naming the module when there is no such folder.
 */
fun getRuntimeClasspathOrFailureOutput(module: String, forTests: Boolean, runTask: RunTask): Pair<List<String>, RunOutput?> {
  val dir = File(runTask.projectDir() ?: runTask.workingDir, module)
  if (!dir.isDirectory) {
    val stdout = Channel<String>(1).apply { trySend("Module '$module' not found in ${dir.parent}"); close() }
    return emptyList<String>() to RunOutput(runTask.title, stdout, CompletableDeferred(1))
  }
  val jars = dir.listFiles { file -> file.name.endsWith(".jar") }.orEmpty().sorted()
  return (listOf(dir) + jars).map { it.absolutePath } to null
}

fun findJavaExecutablePath(workingDir: String, projectDir: String): String? =
  System.getenv("JAVA_HOME")?.let { File(it, "bin/java") }?.takeIf(File::canExecute)?.path

/** A free loopback port for the debugger to attach to. */
fun RunTask.withJvmAutoAttach(): RunTask =
  copy(debugPort = ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { it.localPort })

fun getDebugPort(runTask: RunTask): Int? = runTask.debugPort

/** Listens on the loopback [port] and lets the JVM run on without waiting for a debugger. */
fun buildJavaAgentDebugArgument(port: Int): String =
  "-agentlib:jdwp=transport=dt_socket,server=y,suspend=n,address=localhost:$port"

/** No build system runs here, so the task is passed on as it is. */
interface BuildJpsDependenciesPreprocessor : RunTaskPreprocessor {
  override suspend fun preprocess(runTask: RunTask): RunTask = runTask
}
