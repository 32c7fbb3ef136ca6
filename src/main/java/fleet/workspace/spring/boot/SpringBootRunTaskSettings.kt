package fleet.workspace.spring.boot

import fleet.spring.boot.backend.SpringBootBackend
import fleet.spring.boot.protocol.SpringBootRunTask
import java.io.File

private const val ACTIVE_PROFILES_OPTION = "-Dspring.profiles.active="

// JVM options of a local Spring Boot development run: a quicker start and colored log output.
private val defaultSpringBootOptions = listOf("-XX:TieredStopAtLevel=1", "-Dspring.output.ansi.enabled=always")

/**
 * Puts the active profiles into one `-Dspring.profiles.active=` option: an existing one gets them
 * added without repeats, otherwise one is appended.
 */
fun SpringBootRunTask.withActiveProfilesOptionMerged(): SpringBootRunTask {
  // Without profiles the very same instance comes back, and a test checks this with assertSame.
  if (activeProfiles.isEmpty()) return this
  val existing = options.firstOrNull { it.startsWith(ACTIVE_PROFILES_OPTION) }
  // Only the first prefixed option is merged. Its profiles come first, then new ones, with empty
  // pieces and repeats dropped: "local,test" plus dev, local gives "local,test,dev".
  val profiles = (existing?.removePrefix(ACTIVE_PROFILES_OPTION)?.split(",").orEmpty() + activeProfiles)
    .filter { it.isNotEmpty() }.distinct()
  val option = ACTIVE_PROFILES_OPTION + profiles.joinToString(",")
  // The merged option keeps the old one's place, and a new one goes last.
  return copy(options = if (existing == null) options + option else options.map { if (it == existing) option else it })
}

/**
 * Null when the backend has no launch settings for the task's module.
 */
suspend fun SpringBootRunTask.applySpringBootSettingsByBackend(): SpringBootRunTask? =
  SpringBootBackend.launchSettings(module)?.let { applyLaunchSettings(it) }

/**
 * Used when the backend has no settings for the module. The defaults go after the task's own
 * options, so a new profiles option lands after them.
 */
fun SpringBootRunTask.applySpringBootSettings(): SpringBootRunTask = applyLaunchSettings(defaultSpringBootOptions)

private fun SpringBootRunTask.applyLaunchSettings(settings: List<String>): SpringBootRunTask =
  copy(options = options + settings).withActiveProfilesOptionMerged()

/**
 * Relative entries are taken from [workingDir].
 */
fun SpringBootRunTask.addToCp(runtimeClasspath: List<String>, workingDir: String, useModulePath: Boolean): SpringBootRunTask {
  // Absolute entries stay as given: "/abs/lib.jar" and "classes" from "/work" give "/abs/lib.jar"
  // and "/work/classes".
  val entries = runtimeClasspath.map { File(it).takeIf(File::isAbsolute) ?: File(workingDir, it) }
  // The flag and the joined path are appended as two separate options.
  return copy(options = options + (if (useModulePath) "--module-path" else "-classpath") + entries.joinToString(File.pathSeparator))
}
