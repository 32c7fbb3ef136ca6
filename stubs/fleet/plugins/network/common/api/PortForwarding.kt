// Stand-in for the host IDE's port forwarding API (not served by any registry): workspace and client
// are one machine here, so a forwarded port is only recorded for its run node and printed.
package fleet.plugins.network.common.api

import java.util.concurrent.ConcurrentHashMap

val forwardedPorts = ConcurrentHashMap<Any, Set<Int>>()

fun ensurePortForwarding(runNode: Any, port: Int) {
  forwardedPorts.merge(runNode, setOf(port), Set<Int>::plus)
  println("Forwarding port $port of $runNode")
}
