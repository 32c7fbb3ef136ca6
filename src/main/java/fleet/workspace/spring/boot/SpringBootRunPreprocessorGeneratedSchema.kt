/*
 * Entity factory that keeps the order and type attribute ids and creates
 * SpringBootRunPreprocessorGeneratedImpl entities holding this schema.
 */
package fleet.workspace.spring.boot

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class SpringBootRunPreprocessorGeneratedSchema(
  val orderAttr: Long,
  val typeAttr: Long,
) : EntityFactory {

  override fun create(eid: Int, initialized: Boolean): Entity = SpringBootRunPreprocessorGeneratedImpl(eid, initialized, this)

}
