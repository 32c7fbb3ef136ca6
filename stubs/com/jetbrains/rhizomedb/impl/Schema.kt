// Stand-in for the host IDE's entity store internals (not served by any registry): an in-memory
// store of attribute values, with the schema calls that the generated registrars and impls make.
package com.jetbrains.rhizomedb.impl

import com.jetbrains.rhizomedb.Entity
import kotlin.jvm.internal.CallableReference
import kotlin.reflect.KClass
import kotlin.reflect.KProperty

private val values = HashMap<Pair<Int, Long>, Any?>()
private val attributes = HashMap<KProperty<*>, Int>()

open class BaseEntity(override val eid: Int, val kClass: KClass<*>, val initialized: Boolean) : Entity

fun interface EntityFactory {
  fun create(eid: Int, initialized: Boolean): Entity
}

interface SchemaRegistrar {
  fun SchemaBuilder.registerSchema(): EntityFactory
}

class SchemaBuilder {
  val superclasses = HashSet<KClass<*>>()
  val propertyAttributes = HashMap<KProperty<*>, Int>()
}

fun SchemaBuilder.RTsuperclass(kClass: KClass<*>) {
  superclasses += kClass
}

/**
 * The attribute of a property that a supertype registered on this builder declares; null otherwise.
 */
fun SchemaBuilder.RTfindAttribute(property: KProperty<*>): Int? =
  if ((property as CallableReference).owner !in superclasses) null
  else attributes.getOrPut(property) { attributes.size + 1 }

fun SchemaBuilder.RTaddPropertyToAttribute(attribute: Int, property: KProperty<*>) {
  propertyAttributes[property] = attribute
}

fun Entity.RTget(attribute: Long): Any? = values[eid to attribute]

fun Entity.RTset(attribute: Long, value: Any?) {
  values[eid to attribute] = value
}
