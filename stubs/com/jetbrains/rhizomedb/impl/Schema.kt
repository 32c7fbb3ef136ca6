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

fun RTsuperclass(builder: SchemaBuilder, kClass: KClass<*>) {
  builder.superclasses += kClass
}

@JvmName("RTsuperclassOfBuilder")
fun SchemaBuilder.RTsuperclass(kClass: KClass<*>) = RTsuperclass(this, kClass)

/**
 * The attribute of a property that a supertype registered on [builder] declares; null otherwise.
 */
fun RTfindAttribute(builder: SchemaBuilder, property: KProperty<*>): Int? =
  if ((property as CallableReference).owner !in builder.superclasses) null
  else attributes.getOrPut(property) { attributes.size + 1 }

@JvmName("RTfindAttributeOfBuilder")
fun SchemaBuilder.RTfindAttribute(property: KProperty<*>) = RTfindAttribute(this, property)

fun RTaddPropertyToAttribute(builder: SchemaBuilder, attribute: Int, property: KProperty<*>) {
  builder.propertyAttributes[property] = attribute
}

@JvmName("RTaddPropertyToAttributeOfBuilder")
fun SchemaBuilder.RTaddPropertyToAttribute(attribute: Int, property: KProperty<*>) =
  RTaddPropertyToAttribute(this, attribute, property)

fun RTget(entity: Entity, attribute: Long): Any? = values[entity.eid to attribute]

@JvmName("RTgetOfEntity")
fun Entity.RTget(attribute: Long) = RTget(this, attribute)

fun RTset(entity: Entity, attribute: Long, value: Any?) {
  values[entity.eid to attribute] = value
}

@JvmName("RTsetOfEntity")
fun Entity.RTset(attribute: Long, value: Any?) = RTset(this, attribute, value)
