package app.device.model2

import com.oblenor.common.entity.DeviceVersionItem

/**
 * Passes 3 to DeviceVersionItem; the meaning of that argument lives in the base class.
 */
class DeviceStatusInfo : DeviceVersionItem(3) {
    /**
     * 是否处于自动模式打开
     */
    var cattaAutoCover: Boolean = false

    /**
     * 是否处于自动模式打扫
     */
    var cattaAutoClean: Boolean = false

    /**
     * catta 的模式
     */
    var cattaMode: Int = 0

    /**
     * 是否是新品设备
     */
    var isNewHardware: Boolean = false

    /**
     * 工作模式
     */
    var mode: Int = 0

    /**
     * 模式状态
     */
    var modeStatus: Int = 0

    /**
     * 是否在工作中
     */
    var workStatus: Boolean = false

    /**
     * 左侧 item 标题
     */
    var leftTitle = ""

    /**
     * 中间 item 标题
     */
    var middleTitle = ""

    /**
     * 右侧 item 标题
     */
    var rightTitle = ""

    /**
     * 左侧 item 值
     */
    var leftValue = ""

    /**
     * 中间 item 值
     */
    var middleValue = ""

    /**
     * 右侧 item 值
     */
    var rightValue = ""

    /**
     * 左侧 item 值 单位
     */
    var leftValueUnit = ""

    /**
     * 中间 item 值 单位
     */
    var middleValueUnit = ""

    /**
     * 右侧 item 值 单位
     */
    var rightValueUnit = ""

    /**
     * 左侧 item tip
     */
    var leftTip: String = ""

    /**
     * 中间 item tip
     */
    var middleTip: String = ""

    /**
     * 右侧 item tip
     */
    var rightTip: String = ""
        /**
         * 工作模式的状态内容
         */
        var modeContent: String = ""

    /**
     * 工作状态内容
     */
    var workContent: String = ""

    /**
     * catta 模式的内容
     */
    var cattaModeContent: String = ""

    /**
     * catspring mini 的模式
     */
    var catspringMiniMode: Int = 1

    /**
     * catspring clean 的模式
     */
    var catspringCleanMode: Int = 1

    /**
     * 水循环
     */
    var waterCycle = 1

    /**
     * 数据更新过时的提示文字
     */
    var dataUpdatedText: String = ""
}
