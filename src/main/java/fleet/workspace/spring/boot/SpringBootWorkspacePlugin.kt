/*
 * Workspace plugin that, when loaded, creates the entities handling Spring Boot run tasks: a
 * launcher, three preprocessors, debug support and an output processor. Each entity is tagged with
 * SpringBootRunTask.TYPE so that it applies to that task type.
 */
package fleet.workspace.spring.boot

import fleet.common.run.api.DebugSupportEntity
import fleet.java.workspace.BuildJpsDependenciesPreprocessor
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.Plugin
import fleet.kernel.plugins.PluginScope
import fleet.spring.boot.protocol.SpringBootRunTask

class SpringBootWorkspacePlugin : Plugin<Unit> {
  override val key: Plugin.Key<Unit> get() = Companion

  override fun ContributionScope.load(pluginScope: PluginScope) {
    new(SpringBootLauncher::class) {
      this.type = SpringBootRunTask.TYPE
    }
    new(SpringBootRunPreprocessor::class) {
      this.type = SpringBootRunTask.TYPE
      // Sets the order attribute that SpringBootRunPreprocessor shares with RunTaskPreprocessor
      // through the registrar.
      this.order = 2
    }
    new(SpringBootLauncherDebugPreprocessor::class) {
      this.type = SpringBootRunTask.TYPE
    }
    new(BuildJpsDependenciesPreprocessor::class) {
      this.type = SpringBootRunTask.TYPE
    }
    new(DebugSupportEntity::class) {
      type = SpringBootRunTask.TYPE
    }
    new(SpringBootOutputProcessor::class) {
      type = SpringBootRunTask.TYPE
    }
  }

  /**
   * The companion object is this plugin's key, which the key property returns.
   */
  companion object : Plugin.Key<Unit>


}
