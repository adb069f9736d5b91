/*
 * Base for settings screens that turn a list of SettingItem rows into QMUI group-list sections.
 * setupViews asks buildItems for the rows, builds one list item view per row, stores the row's
 * value type, control and dynamic callbacks as view tags, and groups the views by sectionId.
 * Clicks go to ItemClickCoroutine on the lifecycle scope, which reads those tags back and calls
 * the subclass's saveText or saveValue. Rows with show, red-dot or enable callbacks are kept in
 * dynamicItems and re-evaluated on resume and at the end of each click.
 */
package app.ui.fragment

import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView
import com.brarovik.tptp.R
import com.brarovik.tptp.ui.views.SwitchButton
import kotlinx.coroutines.launch
import java.io.Serializable
import java.util.Arrays
import kotlin.jvm.internal.Ref

abstract class BaseSettingFragment : BaseFragment() {
    /**
     * Views by id, filled lazily by findCachedView and emptied in onDestroyView so views of a
     * destroyed hierarchy are not handed out again.
     */
    private val viewCache = LinkedHashMap<Int, View>()
    /**
     * Item views with at least one dynamic callback, added by setupViews; refreshDynamicItems
     * walks only this list.
     */
    val dynamicItems = ArrayList<QMUICommonListItemView>()
    /**
     * Read by setupViews for the top bar, so it has to be set before the views are set up.
     */
    var title: String = ""
    /**
     * One listener shared by every row; clicks on views that are not QMUICommonListItemView are
     * ignored. The detail text is copied into a Ref before the coroutine starts so
     * ItemClickCoroutine can replace it (type 4 clears it) without changing the view.
     */
    val onItemClickListener = View.OnClickListener { view ->
        if (view is QMUICommonListItemView) {
            val detailText = Ref.ObjectRef<CharSequence>()
            detailText.element = view.detailText
            lifecycleScope.launch {
                ItemClickCoroutine(
                    view.getTag(R.id.setting_item_tag_valuetype),
                    view,
                    detailText,
                    view.getTag(R.id.setting_item_tag_valuecontrol)
                )
            }
        }
    }

    /**
     * setupViews calls only this; each default delegates one step down to settingItems, whose
     * empty list means a screen that overrides none of them shows no rows.
     */
    open fun buildItems(): ArrayList<SettingItem> = createSettingItems()

    // Other names screens give the list builder: a screen overrides one of them.
    open fun createSettingItems(): ArrayList<SettingItem> = buildSettingItems()

    open fun buildSettingItems(): ArrayList<SettingItem> = createItems()

    open fun createItems(): ArrayList<SettingItem> = getSettingItems()

    open fun getSettingItems(): ArrayList<SettingItem> = settingItems()

    open fun settingItems(): ArrayList<SettingItem> = ArrayList()

    /**
     * Called for rows of types 0 and -1 with the row's id and title; the callback lets the
     * subclass set that row's detail text.
     */
    abstract fun saveText(itemId: Int, text: String, updateDetailText: ((String) -> Unit)?)

    /**
     * Receives the entered String for types 1 and 4 and the chosen option index as an Int for type
     * 3.
     */
    abstract fun saveValue(itemId: Int, value: Any?)

    override fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * A missing root view or id returns null and caches nothing, so a later call looks the id up
     * again.
     */
    override fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = getView()?.findViewById(id) ?: return null
            viewCache[id] = view
        }
        return view
    }

    /**
     * Final because setupViews relies on the topbar and setting_group_list ids found in this
     * layout.
     */
    final override fun getLayoutResId(): Int {
        return R.layout.base_setting
    }

    override fun finish() {
    }

    /**
     * Only logs the message; nothing is shown on screen.
     */
    final override fun showError(updateMessage: String) {
        Log.d("BaseSettingFragment", "updateMessage:$updateMessage")
    }

    @Suppress("UNCHECKED_CAST")
    final override fun setupViews() {
        (findCachedView(R.id.topbar) as QMUITopBar).addLeftBackImageButton().setOnClickListener {
            popBackStack()
        }
        (findCachedView(R.id.topbar) as QMUITopBar).setTitle(title)
        // One section per sectionId, made by getOrPut on first use; sections are added to the list
        // in ascending id order after all rows are built.
        val sections = LinkedHashMap<Int, QMUIGroupListView.Section>()
        val items = buildItems()
        // Separator inset of 15 dp in pixels, shared by every section.
        val separatorInset = QMUIDisplayHelper.dp2px(context, 15)
        for (item in items) {
            val groupListView = findCachedView(R.id.setting_group_list) as QMUIGroupListView
            val title = getString(item.titleRes)
            val itemHeight = QMUIResHelper.getAttrDimen(groupListView.context, R.attr.qmui_list_item_height)
            val itemView = QMUICommonListItemView(groupListView.context)
            itemView.setOrientation(1)
            itemView.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight)
            itemView.setImageDrawable(null)
            itemView.text = title
            itemView.detailText = null
            itemView.accessoryType = 0
            itemView.id = item.itemId
            itemView.text = getString(item.titleRes)
            val iconLeftRes = item.iconLeftRes
            if (iconLeftRes != 0) {
                itemView.setImageDrawable(ContextCompat.getDrawable(requireContext(), iconLeftRes))
            }
            val valueControl = item.valueControl
            // These tags are the only link from a view back to its row: ItemClickCoroutine and
            // refreshDynamicItems read them with the same ids.
            itemView.setTag(R.id.setting_item_tag_valuecontrol, valueControl)
            val valueType = item.valueType
            itemView.setTag(R.id.setting_item_tag_valuetype, valueType)
            val dynamicShow = item.dynamicShow
            itemView.setTag(R.id.setting_item_tag_dynamic_show, dynamicShow)
            val dynamicRedDot = item.dynamicRedDot
            itemView.setTag(R.id.setting_item_tag_dynamic_reddot, dynamicRedDot)
            val dynamicEnable = item.dynamicEnable
            itemView.setTag(R.id.setting_item_tag_dynamic_enable, dynamicEnable)
            val initValue = item.initValue
            // Types -1 and 1 show initValue as text, 1 with a width cap; 0 shows no detail; 2 adds
            // a switch; 3 shows the selected option; 4 shows a masked value. Other types get no
            // extra setup.
            when (valueType) {
                -1 -> {
                    itemView.accessoryType = 0
                    itemView.detailText = initValue as CharSequence?
                }

                0 -> itemView.accessoryType = 1

                1 -> {
                    itemView.detailTextView.maxWidth = QMUIDisplayHelper.dp2px(context, 160)
                    itemView.detailText = initValue as CharSequence?
                }

                2 -> {
                    itemView.accessoryType = 3
                    val switchButton = SwitchButton(requireContext())
                    // initValue must be a non-null Boolean here, otherwise the cast throws.
                    switchButton.setChecked(initValue as Boolean)
                    switchButton.layoutParams = ViewGroup.LayoutParams(
                        QMUIDisplayHelper.dp2px(context, 50),
                        QMUIDisplayHelper.dp2px(context, 28)
                    )
                    itemView.addAccessoryCustomView(switchButton)
                    // Switch changes go to SwitchItemListener, which gets this fragment and the
                    // row.
                    switchButton.setOnCheckedChangeListener(SwitchItemListener(this, item))
                    // If the row has dynamicEnable, the block below overwrites this with the
                    // callback's result.
                    itemView.isEnabled = false
                }

                3 -> {
                    val options = valueControl as Array<String>
                    // initValue is an index into the options passed as valueControl, e.g. ["Off",
                    // "On"] with 1 shows "On"; an index out of range throws.
                    itemView.detailText = options[initValue as Int]
                }

                4 -> {
                    itemView.detailTextView.inputType = 128
                    itemView.detailTextView.maxWidth = QMUIDisplayHelper.dp2px(context, 160)
                    if (initValue != null) {
                        // Password values are shown as one '*' per character
                        val length = (initValue as CharSequence).length
                        // e.g. a stored value "abc" is shown as "***"; a null value leaves the
                        // detail text empty.
                        val bytes = ByteArray(length)
                        Arrays.fill(bytes, 0, length, '*'.code.toByte())
                        itemView.detailText = String(bytes)
                    }
                }
            }
            // Callbacks run once here for the first state; only rows having at least one are kept
            // for later refreshes.
            if (dynamicShow != null || dynamicRedDot != null || dynamicEnable != null) {
                if (dynamicShow != null) {
                    itemView.visibility = if (dynamicShow()) View.VISIBLE else View.GONE
                }
                if (dynamicRedDot != null) {
                    itemView.showRedDot(dynamicRedDot())
                }
                if (dynamicEnable != null) {
                    // Enabling also applies to the first accessory view, the switch for type 2
                    // rows, and picks the title colour.
                    itemView.isEnabled = dynamicEnable()
                    itemView.accessoryContainerView.getChildAt(0)?.isEnabled = dynamicEnable()
                    itemView.textView.setTextColor(
                        resources.getColor(if (dynamicEnable()) R.color.colorblack else R.color.app_color_description)
                    )
                }
                dynamicItems.add(itemView)
            }
            val section = sections.getOrPut(item.sectionId) {
                QMUIGroupListView.newSection(context)
                    .setLeftIconSize(QMUIDisplayHelper.dp2px(context, 20), QMUIDisplayHelper.dp2px(context, 20))
                    .setMiddleSeparatorInset(separatorInset, 0)
            }
            section.addItemView(itemView, onItemClickListener)
            // A section's title is set by each of its rows with a sectionName, so the last such
            // row in item order wins.
            val sectionName = item.sectionName
            if (sectionName != null) {
                section.setTitle(sectionName)
            }
        }
        // Section order follows sectionId, not item order, e.g. rows with ids 2, 0, 1 give
        // sections 0, 1, 2 on screen.
        for (sectionId in sections.keys.sorted()) {
            val section = sections[sectionId]!!
            section.addTo(findCachedView(R.id.setting_group_list) as QMUIGroupListView)
        }
    }

    /** refreshDynamicItems under the name the switch listener uses. */
    fun refreshList() = refreshDynamicItems()

    /**
     * Re-runs each stored callback the same way setupViews applied it; tags hold untyped values,
     * so each is cast back to () -> Boolean.
     */
    @Suppress("UNCHECKED_CAST")
    fun refreshDynamicItems() {
        for (itemView in dynamicItems) {
            val dynamicShow = itemView.getTag(R.id.setting_item_tag_dynamic_show)
            val dynamicRedDot = itemView.getTag(R.id.setting_item_tag_dynamic_reddot)
            val dynamicEnable = itemView.getTag(R.id.setting_item_tag_dynamic_enable)
            if (dynamicShow != null) {
                itemView.visibility = if ((dynamicShow as () -> Boolean)()) View.VISIBLE else View.GONE
            }
            if (dynamicRedDot != null) {
                itemView.showRedDot((dynamicRedDot as () -> Boolean)())
            }
            if (dynamicEnable != null) {
                itemView.isEnabled = (dynamicEnable as () -> Boolean)()
                itemView.accessoryContainerView.getChildAt(0)?.isEnabled = (dynamicEnable as () -> Boolean)()
                itemView.textView.setTextColor(
                    resources.getColor(
                        if ((dynamicEnable as () -> Boolean)()) R.color.colorblack else R.color.app_color_description
                    )
                )
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * Re-evaluates the dynamic rows whenever the screen resumes, so conditions changed while it
     * was hidden show up.
     */
    final override fun onResume() {
        super.onResume()
        refreshDynamicItems()
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }

    /**
     * One settings row. valueType selects display and click handling; valueControl holds the
     * options array for type 3 and the Regularly passed to the text dialog for types 1 and 4;
     * initValue must fit the type: text, Boolean or option index.
     */
    data class SettingItem(
        @JvmField val itemId: Int,
        val titleRes: Int,
        val valueType: Int,
        val valueControl: Serializable? = null,
        val initValue: Any?,
        val iconLeftRes: Int = 0,
        val sectionId: Int = 0,
        val sectionName: String? = null,
        val dynamicShow: (() -> Boolean)? = null,
        val dynamicRedDot: (() -> Boolean)? = null,
        val dynamicEnable: (() -> Boolean)? = null
    ) {
        /** Argument names some screens use: id, title, type, boolValue, boolEnableProvider (= dynamicEnable). */
        constructor(
            id: Int, title: Int, type: Int, boolValue: Any?, boolEnableProvider: (() -> Boolean)? = null
        ) : this(id, titleRes = title, valueType = type, initValue = boolValue, dynamicEnable = boolEnableProvider)

        /**
         * Argument names some screens use after the first six: detailsSequence (= sectionId), category (=
         * sectionName, as is subTitle), supplier (= dynamicEnable), action and checker (= dynamicShow).
         */
        constructor(
            itemId: Int, titleRes: Int, valueType: Int, valueControl: Any?, initValue: Any?, iconLeftRes: Int,
            detailsSequence: Int = 0, category: String? = null, supplier: (() -> Boolean)? = null,
            action: (() -> Boolean)? = null, checker: (() -> Boolean)? = null, subTitle: String? = null
        ) : this(
            itemId, titleRes, valueType, valueControl as Serializable?, initValue, iconLeftRes, detailsSequence, category ?: subTitle,
            checker ?: action, null, supplier
        )

        /** The row's view id under its other name. */
        val id: Int get() = itemId
    }
}
