package cn.calrorix.hh.base.net.model

/**
 * One coin transfer the signed-in user made: the receiver, the amount and its time. hisId orders
 * the history and is the cursor for its next page.
 */
class TransferHisEntity {
    var hisId: String? = null
    var userId: String? = null
    var userNo: String? = null
    var userName: String? = null
    var userAvatar: String? = null
    var amount: Long = 0
    var createTime: String? = null
}
