package fleet.workspace.spring.boot

import fleet.example.loadSpringBootPlugin
import fleet.example.runThroughContributions
import fleet.protocol.run.RunTask
import fleet.spring.boot.protocol.SpringBootRunTask
import kotlinx.coroutines.channels.toList
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.encodeToJsonElement
import java.io.File
import javax.tools.ToolProvider
import kotlin.io.path.createTempDirectory

/**
 * The tests match these exact line forms. getInputArguments lists JVM options only, not the main
 * class or program arguments.
 */
private const val ECHO = """
public class Echo {
  public static void main(String[] args) {
    System.out.println("jvm " + java.lang.management.ManagementFactory.getRuntimeMXBean().getInputArguments());
    System.out.println("args " + java.util.Arrays.asList(args));
    System.out.println("cp " + System.getProperty("java.class.path"));
  }
}"""

/** A project dir whose module `app` holds a main class that prints its JVM options, arguments and classpath. */
val echoProject: File by lazy {
  // Compiled once per test JVM and shared by all tests. Echo.class goes into app, the folder that
  // stands for the module "app".
  createTempDirectory().toFile().also { dir ->
    val source = File(dir, "Echo.java").apply { writeText(ECHO) }
    // Needs a JDK, because getSystemJavaCompiler gives null on a plain JRE.
    ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", File(dir, "app").path, source.path)
  }
}

/**
 * The title "echo" is the run node that forwarded ports are recorded under. The project and
 * working dirs are both the echo project.
 */
fun echoRunTask(task: SpringBootRunTask, debug: Boolean = false) =
  RunTask(SpringBootRunTask.TYPE, "echo", echoProject.path, System.getenv(), Json.encodeToJsonElement(task), echoProject.path, debug)

/** Runs the task as the host's part does, through what the loaded plug-in registered, and returns its output lines. */
fun runEcho(task: SpringBootRunTask, debug: Boolean = false): List<String> = runBlocking {
  // toList returns only once stdout is closed, when the process output ends. A launch that gives
  // no output fails the test here.
  runThroughContributions(loadSpringBootPlugin(this), echoRunTask(task, debug))!!.stdout.toList()
}
