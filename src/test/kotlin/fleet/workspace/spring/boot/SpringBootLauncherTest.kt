/*
 * Runs the echo module's main class through the loaded plug-in and compares what it prints, then
 * calls the classpath and profile helpers directly. The backend's settings sit in one shared map,
 * so each test that fills it relies on the cleanup after it.
 */
package fleet.workspace.spring.boot

import fleet.spring.boot.backend.SpringBootBackend
import fleet.spring.boot.protocol.SpringBootRunTask
import java.io.File
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertContains
import kotlin.test.assertEquals
import kotlin.test.assertSame

class SpringBootLauncherTest {
  private val echo = SpringBootRunTask("Echo", "app", activeProfiles = listOf("dev", "local"))

  /**
   * Without this clear, settings put for module app would change the options of every later run.
   */
  @AfterTest
  fun forgetBackendSettings() = SpringBootBackend.settingsByModule.clear()

  @Test
  fun `explicit options are kept with the profiles merged, and no settings are added`() {
    SpringBootBackend.settingsByModule["app"] = listOf("-Dfrom.backend=true")
    // The existing profile option local,test gains dev, local is dropped as a repeat, and the
    // backend's option never appears because options were given.
    val lines = runEcho(echo.copy(options = listOf("-Dspring.profiles.active=local,test", "-Da=1"), args = listOf("x")))
    assertEquals(listOf("jvm [-Dspring.profiles.active=local,test,dev, -Da=1]", "args [x]", "cp ${File(echoProject, "app")}"), lines)
    assertContains(runEcho(echo.copy(options = listOf("-Da=1"))), "jvm [-Da=1, -Dspring.profiles.active=dev,local]")
  }

  @Test
  fun `without options the backend's settings apply, else the local defaults, with the profiles merged`() {
    // No backend settings exist for app, so the two default options come first and the profile
    // option is appended last.
    assertContains(runEcho(echo), "jvm [-XX:TieredStopAtLevel=1, -Dspring.output.ansi.enabled=always, -Dspring.profiles.active=dev,local]")
    SpringBootBackend.settingsByModule["app"] = listOf("-Dfrom.backend=true")
    assertContains(runEcho(echo), "jvm [-Dfrom.backend=true, -Dspring.profiles.active=dev,local]")
  }

  @Test
  fun `a main class in module form is launched from the module path`() {
    // The module form app/Echo launches from the module path, where no module named app is found,
    // so the JVM's two error lines are the whole output.
    assertEquals(listOf("Error occurred during initialization of boot layer", "java.lang.module.FindException: Module app not found"),
      runEcho(echo.copy(mainClass = "app/Echo")))
  }

  @Test
  fun `a module without a runtime classpath gives the failure output and starts nothing`() {
    assertEquals(listOf("Module 'missing' not found in $echoProject"), runEcho(echo.copy(module = "missing")))
  }

  @Test
  fun `classpath entries are joined, relative ones taken from the working dir`() {
    val task = echo.addToCp(listOf("/abs/lib.jar", "classes"), "/work", useModulePath = false)
    // /abs/lib.jar stays as it is, classes becomes /work/classes, and the two are joined by the
    // platform path separator.
    assertEquals(listOf("-classpath", "/abs/lib.jar${File.pathSeparator}/work/classes"), task.options)
    assertEquals(listOf("--module-path", "/work/classes"), echo.addToCp(listOf("classes"), "/work", true).options)
  }

  @Test
  fun `no active profiles leave the task as it is`() {
    val task = echo.copy(activeProfiles = emptyList())
    // The same instance is expected, not just an equal copy: an empty profile list returns the
    // receiver.
    assertSame(task, task.withActiveProfilesOptionMerged())
  }
}
