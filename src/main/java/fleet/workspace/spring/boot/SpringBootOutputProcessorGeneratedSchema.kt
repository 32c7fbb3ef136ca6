/*
 * Entity factory holding the order and type attribute ids; create builds a
 * SpringBootOutputProcessorGeneratedImpl that shares this schema for each entity id.
 */
package fleet.workspace.spring.boot

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

//Schema for fleet.workspace.spring.boot.SpringBootOutputProcessor
class SpringBootOutputProcessorGeneratedSchema(val orderAttr: Long, val typeAttr: Long) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity {
    return SpringBootOutputProcessorGeneratedImpl(eid, initialized, this)
  }
}
