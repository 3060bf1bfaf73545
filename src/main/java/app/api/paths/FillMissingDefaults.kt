/*
 * Replaces a negative mode or cycle with the constructor default and keeps zero and positive
 * values. For example, mode -1 becomes defaultMode. Returns the same mutated entity.
 */
package app.api.paths

import app.device.model2.CleanSettingEntity

class FillMissingDefaults(private val defaultMode: Int, private val defaultCycle: Int) : (CleanSettingEntity) -> CleanSettingEntity {
    override fun invoke(entity: CleanSettingEntity): CleanSettingEntity {
        if (entity.mode < 0) {
            entity.mode = defaultMode
        }
        if (entity.cycle < 0) {
            entity.cycle = defaultCycle
        }
        return entity
    }
}
