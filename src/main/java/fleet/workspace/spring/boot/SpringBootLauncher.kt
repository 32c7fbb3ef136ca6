/*
 * Launches a Spring Boot run task as a Java process. It decodes the task payload, resolves the
 * module's runtime classpath, chooses launch options, adds the classpath to them, and runs Java
 * with the options, main class and arguments.
 */
package fleet.workspace.spring.boot

import fleet.common.run.api.jsonIgnoreUnknownKeys
import fleet.common.run.api.projectDir
import fleet.java.workspace.findJavaExecutablePath
import fleet.java.workspace.getRuntimeClasspathOrFailureOutput
import fleet.kernel.plugins.findPluginScope
import fleet.protocol.run.RunTask
import fleet.spring.boot.protocol.SpringBootRunTask
import fleet.workspace.run.api.RunOutput
import fleet.workspace.run.api.RunTaskLauncher
import fleet.workspace.run.api.runProcess
import kotlinx.serialization.json.decodeFromJsonElement

@GenerateDataFunctions
interface SpringBootLauncher : RunTaskLauncher {
  override suspend fun launch(runTask: RunTask): RunOutput? = run {
    val workingDir = runTask.workingDir
    val projectDir = runTask.projectDir() ?: workingDir
    val springBootRunTask = jsonIgnoreUnknownKeys.value.decodeFromJsonElement<SpringBootRunTask>(runTask.task)
    // A main class in "module/class" form is launched from the module path
    val useModulePath = springBootRunTask.mainClass.contains("/")
    // The classpath is resolved before any options are chosen, and a non-null failure output is
    // returned in place of a process.
    val (runtimeClasspath, failOutput: RunOutput?) = getRuntimeClasspathOrFailureOutput(springBootRunTask.module, false, runTask)
    if (failOutput != null) return failOutput
    // Options already set on the task win, and only the active profiles option is merged into
    // them; otherwise the backend settings are tried first, and the local settings are used only
    // when that returns null.
    val springBootRunTaskWithLaunchSettings = if (springBootRunTask.options.isNotEmpty()) {
      springBootRunTask.withActiveProfilesOptionMerged()
    }
    else springBootRunTask.applySpringBootSettingsByBackend() ?: run {
      springBootRunTask.applySpringBootSettings()
    }
    val springBootRunTaskWithCp = springBootRunTaskWithLaunchSettings.addToCp(runtimeClasspath, workingDir, useModulePath)

    val command = ArrayList<String>().apply {
      addAll(springBootRunTaskWithCp.options)
      // For example, "app/com.example.Main" gives the options, then "--module",
      // "app/com.example.Main", then the args; a plain class name gets no "--module".
      if (springBootRunTaskWithCp.mainClass.contains("/")) add("--module")
      add(springBootRunTaskWithCp.mainClass)
      addAll(springBootRunTaskWithCp.args)
    }

    // Uses the bare name "java" when no executable is found from the working and project
    // directories.
    val javaExecutablePath =
      findJavaExecutablePath(workingDir, projectDir)
      ?: "java"

    runProcess(
      title = runTask.title,
      command = javaExecutablePath,
      arguments = command,
      workingDir = workingDir,
      environment = runTask.environment,
      pty = springBootRunTaskWithCp.pty,
      scope = findPluginScope(SpringBootWorkspacePlugin)
    )
  }
}
