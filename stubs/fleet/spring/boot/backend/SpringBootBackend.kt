// Stand-in for the backend that holds Spring Boot launch settings (not served by any registry): it
// has settings for a module only when the host's part or a test gave them.
package fleet.spring.boot.backend

import java.util.concurrent.ConcurrentHashMap

object SpringBootBackend {
  val settingsByModule = ConcurrentHashMap<String, List<String>>()

  /** The JVM options of a Spring Boot run of [module]; null when there are none. */
  suspend fun launchSettings(module: String): List<String>? = settingsByModule[module]
}
