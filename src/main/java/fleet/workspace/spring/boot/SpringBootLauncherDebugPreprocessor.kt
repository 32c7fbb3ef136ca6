/*
 * Passes a run task through unchanged unless it is a debug run, in which case it returns the task
 * with JVM auto-attach applied.
 */
package fleet.workspace.spring.boot

import fleet.common.run.api.debug
import fleet.java.workspace.withJvmAutoAttach
import fleet.protocol.run.RunTask
import fleet.workspace.run.api.RunTaskPreprocessor

@GenerateDataFunctions
interface SpringBootLauncherDebugPreprocessor : RunTaskPreprocessor {
  override suspend fun preprocess(runTask: RunTask): RunTask =
    if (runTask.debug) runTask.withJvmAutoAttach()
    else runTask
}
