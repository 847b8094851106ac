/*
 * Binding classes that pass a DataBindingComponent and an inflated root View up to
 * ViewDataBinding. The abstract bindings look up their child views once, during construction, with
 * root.findViewById, and keep them in @JvmField properties that Java reads as plain public fields.
 * Their *BindingImpl subclasses add nothing, so constructing an Impl is what runs the lookups. The
 * remaining Impl classes extend ViewDataBinding directly and hold no views, and the four taking a
 * View array bind its first element.
 */
package cn.calrorix.databinding

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import cn.calrorix.hh.base.weight.UserAvatarView
import com.aidu.chat.app.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/*
 * The bindings of the layouts that cn.calrorix.DataBinderMapperImpl registers, as data binding
 * generates them: each *BindingImpl wraps its layout's root, and each *Binding that code names
 * holds the layout's views by id. Layouts whose views no code reads bind the root alone.
 */

abstract class AcAboutBinding(c: DataBindingComponent?, root: View) : ViewDataBinding(c, root)

/**
 * Initializers run in declaration order right after ViewDataBinding's constructor; an id absent
 * under root gives null, and the non-null property then fails construction with a
 * NullPointerException, while a view of another class fails it with a ClassCastException.
 */
abstract class AcTransferBinding(c: DataBindingComponent?, root: View) : ViewDataBinding(c, root) {
    /**
     * findViewById searches root itself and its descendants, included layouts too; if two views
     * share an id, the field gets whichever the search meets first.
     */
    @JvmField val ivBack: ImageView = root.findViewById(R.id.ivBack)
    @JvmField val ivDetail: ImageView = root.findViewById(R.id.ivDetail)
    @JvmField val clSearch: ConstraintLayout = root.findViewById(R.id.clSearch)
    /**
     * Renaming this id in the layout breaks compilation here, since R.id.etSearch would no longer
     * exist.
     */
    @JvmField val etSearch: EditText = root.findViewById(R.id.etSearch)
    @JvmField val ivClear: ImageView = root.findViewById(R.id.ivClear)
    /**
     * Typed as SmartRefreshLayout, so the view under this id must be that class or a subclass.
     */
    @JvmField val refreshLayout: SmartRefreshLayout = root.findViewById(R.id.refreshLayout)
    @JvmField val recyclerView: RecyclerView = root.findViewById(R.id.recyclerView)
    @JvmField val clTransfer: ConstraintLayout = root.findViewById(R.id.clTransfer)
    @JvmField val ivHead: ImageView = root.findViewById(R.id.ivHead)
    @JvmField val tvUserName: TextView = root.findViewById(R.id.tvUserName)
    @JvmField val ivDelete: ImageView = root.findViewById(R.id.ivDelete)
    @JvmField val etMoney: EditText = root.findViewById(R.id.etMoney)
    @JvmField val tvCoin: TextView = root.findViewById(R.id.tvCoin)
    @JvmField val tvTransfer: TextView = root.findViewById(R.id.tvTransfer)
}

/**
 * Shares the names ivBack, refreshLayout and recyclerView with AcTransferBinding, but each binding
 * searches its own root, so they hold different views.
 */
abstract class AcTransferRecordBinding(c: DataBindingComponent?, root: View) : ViewDataBinding(c, root) {
    @JvmField val ivBack: ImageView = root.findViewById(R.id.ivBack)
    @JvmField val refreshLayout: SmartRefreshLayout = root.findViewById(R.id.refreshLayout)
    @JvmField val recyclerView: RecyclerView = root.findViewById(R.id.recyclerView)
}

/**
 * Both fields are ImageView, so changing either view's kind in the layout fails at construction,
 * not at first use.
 */
abstract class ItReportPhotoBinding(c: DataBindingComponent?, root: View) : ViewDataBinding(c, root) {
    @JvmField val photo: ImageView = root.findViewById(R.id.photo)
    @JvmField val removeIcon: ImageView = root.findViewById(R.id.removeIcon)
}

abstract class ItReportReasonBinding(c: DataBindingComponent?, root: View) : ViewDataBinding(c, root) {
    @JvmField val reason: TextView = root.findViewById(R.id.reason)
}

/**
 * cover, roomName and heat recur in ItRoomGridBinding, ItRoomVoiceBinding and
 * ItemHomeRecommendRoomBinding, but the classes share no base type holding them, so code written
 * for one cannot take another.
 */
abstract class ItRoomBinding(c: DataBindingComponent?, root: View) : ViewDataBinding(c, root) {
    @JvmField val cover: ImageView = root.findViewById(R.id.cover)
    @JvmField val roomName: TextView = root.findViewById(R.id.roomName)
    @JvmField val heat: TextView = root.findViewById(R.id.heat)
    @JvmField val needPass: ImageView = root.findViewById(R.id.needPass)
    @JvmField val category: TextView = root.findViewById(R.id.category)
}

abstract class ItRoomGridBinding(c: DataBindingComponent?, root: View) : ViewDataBinding(c, root) {
    /**
     * Declared as plain View, so any view class under this id binds; the other fields here require
     * their declared types.
     */
    @JvmField val border: View = root.findViewById(R.id.border)
    @JvmField val cover: ImageView = root.findViewById(R.id.cover)
    @JvmField val roomName: TextView = root.findViewById(R.id.roomName)
    @JvmField val heat: TextView = root.findViewById(R.id.heat)
    @JvmField val categoryTag: TextView = root.findViewById(R.id.categoryTag)
    @JvmField val firstBadge: ImageView = root.findViewById(R.id.firstBadge)
    /**
     * seat1 to seat5 are five separate lookups in order; a layout holding only four of these views
     * throws at the missing one.
     */
    @JvmField val seat1: UserAvatarView = root.findViewById(R.id.seat1)
    @JvmField val seat2: UserAvatarView = root.findViewById(R.id.seat2)
    @JvmField val seat3: UserAvatarView = root.findViewById(R.id.seat3)
    @JvmField val seat4: UserAvatarView = root.findViewById(R.id.seat4)
    @JvmField val seat5: UserAvatarView = root.findViewById(R.id.seat5)
}

/**
 * Adds userName to the cover, roomName and heat the other room item bindings also read.
 */
abstract class ItRoomVoiceBinding(c: DataBindingComponent?, root: View) : ViewDataBinding(c, root) {
    @JvmField val cover: ImageView = root.findViewById(R.id.cover)
    @JvmField val userName: TextView = root.findViewById(R.id.userName)
    @JvmField val roomName: TextView = root.findViewById(R.id.roomName)
    @JvmField val heat: TextView = root.findViewById(R.id.heat)
}

abstract class ItemHomeRecommendRoomBinding(c: DataBindingComponent?, root: View) : ViewDataBinding(c, root) {
    @JvmField val cover: ImageView = root.findViewById(R.id.cover)
    @JvmField val rank: ImageView = root.findViewById(R.id.rank)
    @JvmField val roomName: TextView = root.findViewById(R.id.roomName)
    @JvmField val heat: TextView = root.findViewById(R.id.heat)
}

abstract class ItemImgBinding(c: DataBindingComponent?, root: View) : ViewDataBinding(c, root) {
    @JvmField val ivCard: ImageView = root.findViewById(R.id.ivCard)
}

abstract class LayoutSexBinding(c: DataBindingComponent?, root: View) : ViewDataBinding(c, root) {
    @JvmField val tvTagSex: TextView = root.findViewById(R.id.tvTagSex)
}

/**
 * ivHead, tvUserName and tvTransfer repeat names from AcTransferBinding but are resolved in this
 * item's own root; tvUserNo appears only here.
 */
abstract class ItemTransferUserBinding(c: DataBindingComponent?, root: View) : ViewDataBinding(c, root) {
    @JvmField val ivHead: ImageView = root.findViewById(R.id.ivHead)
    @JvmField val tvUserName: TextView = root.findViewById(R.id.tvUserName)
    @JvmField val tvUserNo: TextView = root.findViewById(R.id.tvUserNo)
    @JvmField val tvTransfer: TextView = root.findViewById(R.id.tvTransfer)
}

/**
 * Same head and name fields as ItemTransferUserBinding, plus tvTime and tvMoney as TextViews.
 */
abstract class ItTransferRecordBinding(c: DataBindingComponent?, root: View) : ViewDataBinding(c, root) {
    @JvmField val ivHead: ImageView = root.findViewById(R.id.ivHead)
    @JvmField val tvUserName: TextView = root.findViewById(R.id.tvUserName)
    @JvmField val tvTime: TextView = root.findViewById(R.id.tvTime)
    @JvmField val tvMoney: TextView = root.findViewById(R.id.tvMoney)
}

/**
 * Each of these makes its abstract binding concrete without members; constructing one runs all the
 * parent's lookups.
 */
class AcTransferBindingImpl(c: DataBindingComponent?, root: View) : AcTransferBinding(c, root)
class AcTransferRecordBindingImpl(c: DataBindingComponent?, root: View) : AcTransferRecordBinding(c, root)
class ItReportPhotoBindingImpl(c: DataBindingComponent?, root: View) : ItReportPhotoBinding(c, root)
class ItReportReasonBindingImpl(c: DataBindingComponent?, root: View) : ItReportReasonBinding(c, root)
class ItRoomBindingImpl(c: DataBindingComponent?, root: View) : ItRoomBinding(c, root)
/**
 * Constructing this one runs eleven lookups, one per field of ItRoomGridBinding.
 */
class ItRoomGridBindingImpl(c: DataBindingComponent?, root: View) : ItRoomGridBinding(c, root)
class ItRoomVoiceBindingImpl(c: DataBindingComponent?, root: View) : ItRoomVoiceBinding(c, root)
class ItemHomeRecommendRoomBindingImpl(c: DataBindingComponent?, root: View) : ItemHomeRecommendRoomBinding(c, root)
class ItemImgBindingImpl(c: DataBindingComponent?, root: View) : ItemImgBinding(c, root)
class LayoutSexBindingImpl(c: DataBindingComponent?, root: View) : LayoutSexBinding(c, root)
class ItemTransferUserBindingImpl(c: DataBindingComponent?, root: View) : ItemTransferUserBinding(c, root)
class ItTransferRecordBindingImpl(c: DataBindingComponent?, root: View) : ItTransferRecordBinding(c, root)

/**
 * AcAboutBinding declares no fields, so this Impl keeps only the root, like the classes below.
 */
class AcAboutBindingImpl(c: DataBindingComponent?, root: View) : AcAboutBinding(c, root)
/**
 * Extends ViewDataBinding directly with no named parent binding, so callers reach only the root
 * and ViewDataBinding's own members; the same holds down to RoomGrabHeadViewBindingImpl.
 */
class AcAccountSecurityBindingImpl(c: DataBindingComponent?, root: View) : ViewDataBinding(c, root)
class AcExchangeBindingImpl(c: DataBindingComponent?, root: View) : ViewDataBinding(c, root)
class AcInputCodeBindingImpl(c: DataBindingComponent?, root: View) : ViewDataBinding(c, root)
class AcMyEarningsBindingImpl(c: DataBindingComponent?, root: View) : ViewDataBinding(c, root)
class AcPassVerifyBindingImpl(c: DataBindingComponent?, root: View) : ViewDataBinding(c, root)
class AcReportBindingImpl(c: DataBindingComponent?, root: View) : ViewDataBinding(c, root)
class AcReportSearchBindingImpl(c: DataBindingComponent?, root: View) : ViewDataBinding(c, root)
class AcRoutingBindingImpl(c: DataBindingComponent?, root: View) : ViewDataBinding(c, root)
class AcSecondPasswordBindingImpl(c: DataBindingComponent?, root: View) : ViewDataBinding(c, root)
class AcWalletBindingImpl(c: DataBindingComponent?, root: View) : ViewDataBinding(c, root)
class ActivityInvitationCodeBindingImpl(c: DataBindingComponent?, root: View) : ViewDataBinding(c, root)
class DiaPolicyBindingImpl(c: DataBindingComponent?, root: View) : ViewDataBinding(c, root)
class DialogTransferBindingImpl(c: DataBindingComponent?, root: View) : ViewDataBinding(c, root)
class FrDynamicBindingImpl(c: DataBindingComponent?, root: View) : ViewDataBinding(c, root)
class FrIndexBindingImpl(c: DataBindingComponent?, root: View) : ViewDataBinding(c, root)
class FrMeBindingImpl(c: DataBindingComponent?, root: View) : ViewDataBinding(c, root)
class FrMessageBindingImpl(c: DataBindingComponent?, root: View) : ViewDataBinding(c, root)
class FrMessagePageBindingImpl(c: DataBindingComponent?, root: View) : ViewDataBinding(c, root)
class FrPartyBindingImpl(c: DataBindingComponent?, root: View) : ViewDataBinding(c, root)
class FrPubBindingImpl(c: DataBindingComponent?, root: View) : ViewDataBinding(c, root)
class FrRecreationBindingImpl(c: DataBindingComponent?, root: View) : ViewDataBinding(c, root)
class FrVoiceBindingImpl(c: DataBindingComponent?, root: View) : ViewDataBinding(c, root)
class ItVoiceBindingImpl(c: DataBindingComponent?, root: View) : ViewDataBinding(c, root)
class RoomDialogTopMsgBindingImpl(c: DataBindingComponent?, root: View) : ViewDataBinding(c, root)
class RoomDialogTopMsgRuleBindingImpl(c: DataBindingComponent?, root: View) : ViewDataBinding(c, root)
class RoomGrabHeadViewBindingImpl(c: DataBindingComponent?, root: View) : ViewDataBinding(c, root)

/** The index_* layouts are bound from their root views; the first one is the root. */
class IndexFlashBindingImpl(c: DataBindingComponent?, views: Array<View>) : ViewDataBinding(c, views[0])
/**
 * As with IndexFlashBindingImpl, a zero-length array throws ArrayIndexOutOfBoundsException before
 * ViewDataBinding is reached, and elements past the first are not kept.
 */
class IndexNavigationBarBindingImpl(c: DataBindingComponent?, views: Array<View>) : ViewDataBinding(c, views[0])
class IndexNavigationRoomBarBindingImpl(c: DataBindingComponent?, views: Array<View>) : ViewDataBinding(c, views[0])
class IndexTopLineBindingImpl(c: DataBindingComponent?, views: Array<View>) : ViewDataBinding(c, views[0])
