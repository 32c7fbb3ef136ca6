// Stand-in for the host IDE's plug-in kernel API (not served by any registry): called members only.
package fleet.kernel.plugins

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar
import fleet.common.run.api.DebugSupportEntity
import fleet.java.workspace.BuildJpsDependenciesPreprocessor
import fleet.protocol.run.TaskType
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlin.reflect.KClass

interface Plugin<T> {
  val key: Key<T>

  fun ContributionScope.load(pluginScope: PluginScope)

  interface Key<T>
}

private val pluginScopes = ConcurrentHashMap<Plugin.Key<*>, PluginScope>()
private val eids = AtomicInteger()

/** The scope the host gives the plug-in of [key] when it loads it. */
class PluginScope(key: Plugin.Key<*>, scope: CoroutineScope) : CoroutineScope by scope {
  init {
    pluginScopes[key] = this
  }
}

fun findPluginScope(key: Plugin.Key<*>): PluginScope = pluginScopes.getValue(key)

@JvmName("findPluginScopeOfKey")
fun Plugin.Key<*>.findPluginScope() = findPluginScope(this)

// The host's own entity types, which have no generated registrar.
private val hostEntities = mapOf<KClass<*>, (Int) -> Entity>(
  BuildJpsDependenciesPreprocessor::class to { eid ->
    object : BaseEntity(eid, BuildJpsDependenciesPreprocessor::class, true), BuildJpsDependenciesPreprocessor {
      override var order: Int? = null
      override lateinit var type: TaskType
    }
  },
  DebugSupportEntity::class to { eid ->
    object : BaseEntity(eid, DebugSupportEntity::class, true), DebugSupportEntity {
      override lateinit var type: TaskType
    }
  },
)

/** Holds the entities a plug-in contributes, where the host finds them by interface. */
class ContributionScope {
  val entities = mutableListOf<Entity>()

  /** A type of the plug-in's own is created through its `GeneratedRegistrar`, as the kernel finds generated code. */
  fun <T : Entity> new(kClass: KClass<T>, init: T.() -> Unit): T {
    val eid = eids.incrementAndGet()
    val registrar = runCatching { Class.forName(kClass.java.name + "GeneratedRegistrar").getField("INSTANCE").get(null) }
      .getOrNull() as SchemaRegistrar?
    val entity = registrar?.run { SchemaBuilder().registerSchema() }?.create(eid, false) ?: hostEntities.getValue(kClass)(eid)
    @Suppress("UNCHECKED_CAST")
    return (entity as T).apply(init).also { entities += it }
  }
}
