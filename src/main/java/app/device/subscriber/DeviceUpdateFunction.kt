/*
 * Ignores its string input and returns the result of parent's repository.updateInitStep for the
 * stored deviceId and step.
 */
package app.device.subscriber

class DeviceUpdateFunction(
    val parent: RepoViewHolder,
    val deviceId: Long,
    groupId: Long,
    val step: Int
) : Function1<String, Any> {
  override fun invoke(it: String): Any {
    return parent.repository.updateInitStep(deviceId, step, true)
  }
}
