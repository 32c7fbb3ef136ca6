// Stand-in for the host IDE's entity store API (not served by any registry): called members only.
package com.jetbrains.rhizomedb

interface Entity {
  val eid: Int
}

interface LegacyEntity : Entity
