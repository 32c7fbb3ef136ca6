/*
 * Loads the plug-in, checks what it registers, then drives echo runs through the host's pipeline.
 * The runs cover debug preparation, the pass-through of non-debug runs and of other task types,
 * and the output step that forwards a server port found in a stdout line. The forwarded-port map
 * is global, so the test that reads it clears it first.
 */
package fleet.workspace.spring.boot

import fleet.common.run.api.DebugSupportEntity
import fleet.example.loadSpringBootPlugin
import fleet.plugins.network.common.api.forwardedPorts
import fleet.protocol.run.TaskType
import fleet.spring.boot.protocol.SpringBootRunTask
import fleet.workspace.run.api.RunOutput
import fleet.workspace.run.api.RunTaskLauncher
import fleet.workspace.run.api.RunTaskOutputProcessor
import fleet.workspace.run.api.RunTaskPreprocessor
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.runBlocking
import kotlin.test.Test
import kotlin.test.assertContains
import kotlin.test.assertEquals
import kotlin.test.assertNull
import kotlin.test.assertSame
import kotlin.test.assertTrue

class SpringBootWorkspacePluginTest {
  private val echo = SpringBootRunTask("Echo", "app", args = listOf("hello"))

  @Test
  fun `loading creates the six contributions for the Spring Boot type, the project's four through the store`() = runBlocking {
    val entities = loadSpringBootPlugin(this).entities
    // Every entity must be one of the three run interfaces or a debug support entity; anything
    // else fails the cast.
    val types = entities.map {
      when (it) {
        is RunTaskLauncher -> it.type
        is RunTaskPreprocessor -> it.type
        is RunTaskOutputProcessor -> it.type
        else -> (it as DebugSupportEntity).type
      }
    }
    assertEquals(List(6) { SpringBootRunTask.TYPE }, types)
    // The host sorts preprocessors by order with a missing order first, so order 2 places this one
    // after a preprocessor without an order.
    assertEquals(2, entities.filterIsInstance<SpringBootRunPreprocessorGeneratedImpl>().single().order)
    assertTrue(entities.map { it::class }.containsAll(listOf(SpringBootLauncherGeneratedImpl::class,
      SpringBootRunPreprocessorGeneratedImpl::class, SpringBootLauncherDebugPreprocessorGeneratedImpl::class,
      SpringBootOutputProcessorGeneratedImpl::class)))
  }

  @Test
  fun `a run task goes through the pipeline and its process output comes back`() {
    assertContains(runEcho(echo), "args [hello]")
  }

  @Test
  fun `a debug run gets a loopback port and the agent option first, and runs on without waiting`() {
    val lines = runEcho(echo.copy(options = listOf("-Da=1")), debug = true)
    // With suspend=n the JVM prints its listening line first, and the port in it is the loopback
    // port picked for this run.
    val port = lines.first().removePrefix("Listening for transport dt_socket at address: ").toInt()
    // The agent option goes before the task's own -Da=1 and binds only to localhost.
    assertEquals("jvm [-agentlib:jdwp=transport=dt_socket,server=y,suspend=n,address=localhost:$port, -Da=1]", lines[1])
    assertContains(lines, "args [hello]")
  }

  @Test
  fun `a run that is not a debug run passes both preprocessors unchanged`() = runBlocking {
    val task = echoRunTask(echo)
    // When debug is off, both preprocessors must hand back the very same task object.
    for (preprocessor in loadSpringBootPlugin(this).entities.filterIsInstance<RunTaskPreprocessor>()) {
      assertSame(task, preprocessor.preprocess(task))
    }
  }

  @Test
  fun `the server port of a start line is forwarded for the run node and the line still comes through`() {
    forwardedPorts.clear()
    val line = "Tomcat started on port 8080 (http) with context path '/'"
    // Echo prints the start line inside its args line; the port is still read from it, and the
    // line reaches the output unchanged.
    assertContains(runEcho(echo.copy(args = listOf(line))), "args [$line]")
    // The key is the run node, here the task title echo, and its set holds the one forwarded port.
    assertEquals(mapOf<Any, Set<Int>>("echo" to setOf(8080)), forwardedPorts)
  }

  @Test
  fun `output of another task type passes through untouched`() = runBlocking {
    val output = RunOutput("other", Channel(), CompletableDeferred(0))
    val processor = loadSpringBootPlugin(this).entities.filterIsInstance<RunTaskOutputProcessor>().single()
    // Only the task type changes, to other, and the processor must return the given output object
    // itself.
    assertSame(output, processor.processOutput(echoRunTask(echo).copy(type = TaskType("other")), output).output)
  }

  @Test
  fun `getServerPort reads the start line forms and nothing else`() {
    assertEquals(8080, getServerPort("Tomcat started on port 8080 (http) with context path '/'"))
    // This covers the port(s): form, with a colon before the number.
    assertEquals(8081, getServerPort("Tomcat started on port(s): 8081 (http)"))
    assertEquals(8082, getServerPort("Netty started on port 8082"))
    // A startup line without a port yields null.
    assertNull(getServerPort("Started Application in 1.2 seconds"))
  }
}
