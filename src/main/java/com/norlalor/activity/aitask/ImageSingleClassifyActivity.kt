/*
 * Shows one image chosen from the image groups passed in the launching Intent, and lets the user
 * move that image to a newly chosen document category or delete it. onCreate reads the patient
 * record, then parseIntent resolves the clicked group and image indexes; if no image resolves, the
 * screen closes. Tapping the select row starts AIScanCategoryListActivity for a result, and
 * onActivityResult stores the chosen CDAClassify in selectedDocument. The confirm and delete tabs
 * change the shared groups list in place, return it as the "groups" result extra and then finish.
 */
package com.norlalor.activity.aitask

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.norlalor.base.BaseActivity
import com.norlalor.model.CDAClassify
import com.norlalor.model.DiseaseRecord
import com.norlalor.model.ImageGroup
import com.norlalor.model.ImageItem
import com.norlalor.utils.AlwaysDarkScreen
import com.norlalor.views.FlexibleFloatingTabBar
import com.bumptech.glide.Glide
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityImageDetailBinding
import java.io.Serializable

/**
 * 单图分类详情页面
 * 
 * 功能：
 * 1. 显示选中的单张图片
 * 2. 顶部显示图片名称
 * 3. 点击标题选择新的文档分类
 * 4. 悬浮导航：确认、删除
 */
class ImageSingleClassifyActivity : BaseActivity(), AlwaysDarkScreen {
    
    /**
     * onActivityResult uses this request code to recognize the category picker's reply, and reads
     * that reply's CDAClassify under the EXTRA_SELECTED_DOCUMENT key.
     */
    companion object {
        const val REQUEST_CODE_SELECT_DOCUMENT = 1002
        const val EXTRA_SELECTED_DOCUMENT = "SELECTED_DOCUMENT"
    }
    
    private lateinit var binding: ActivityImageDetailBinding
    
    // 传入的数据
    private var groups: MutableList<ImageGroup> = mutableListOf()
    private var currentGroup: ImageGroup? = null  // 当前要处理的分组（由 clicked_group_index 确定）
    private var currentImageItem: ImageItem? = null  // 当前显示的单张图片
    private var clickedGroupIndex: Int = -1  // 点击的分组索引
    private var clickedItemIndex: Int = -1  // 点击的图片索引（在分组中的位置）
    /**
     * When true, reclassifying never merges the image into an existing group with the same
     * document code and always creates a new group.
     */
    private var oneFilePerGroup: Boolean = false
    /**
     * Passed on to the category picker; onCreate skips all further setup when it is absent.
     */
    private var patientRecord: DiseaseRecord? = null
    
    // 选中的新分类
    private var selectedDocument: CDAClassify? = null
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        binding = ActivityImageDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        
        // 从 Intent 获取病历记录
        patientRecord = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Both branches cast with as?, so an extra of another type leaves patientRecord null,
            // just as a missing extra does.
            intent.getSerializableExtra("PATIENT_RECORD", Serializable::class.java) as? DiseaseRecord
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("PATIENT_RECORD") as? DiseaseRecord
        }
        
        if (patientRecord == null) {
            return
        }
        
        // 解析传入的数据
        parseIntent()
        
        // currentImageItem stays null unless both indexes fall inside groups and inside the
        // clicked group's images, so a bad index shows a toast and closes the screen.
        if (currentImageItem == null) {
            Toast.makeText(this, getString(R.string.image_load_failed), Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        
        setupUI()
        setupFloatingTabBar()
        showCurrentImage()
        setupTitleClick()
    }
    
    /**
     * Reads the indexes, the one-file-per-group flag and the group list, then picks the current
     * image. For example, clicked_group_index 1 and clicked_item_index 2, with two groups whose
     * second group holds three images, selects that third image.
     */
    private fun parseIntent() {
        intent?.let { intent ->
            clickedGroupIndex = intent.getIntExtra("clicked_group_index", -1)
            clickedItemIndex = intent.getIntExtra("clicked_item_index", -1)
            oneFilePerGroup = intent.getBooleanExtra("ONE_FILE_PER_GROUP", false)
            
            // 解析图片分组（传入的是完整的分组列表，只保留 ImageGroup 元素）
            val serializable = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                intent.getSerializableExtra("groups", Serializable::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getSerializableExtra("groups")
            }
            // A missing or non-list extra gives an empty list, and elements that are not
            // ImageGroup are dropped, so clicked_group_index is resolved against the filtered
            // list.
            groups = (serializable as? List<*>)?.filterIsInstance<ImageGroup>()?.toMutableList() ?: mutableListOf()
            
            // 根据 clickedGroupIndex 确定当前要处理的分组
            if (clickedGroupIndex >= 0 && clickedGroupIndex < groups.size) {
                val clickedGroup = groups[clickedGroupIndex]
                if (clickedItemIndex >= 0 && clickedItemIndex < clickedGroup.images.size) {
                    // 当前分组就是 clickedGroupIndex
                    currentGroup = groups[clickedGroupIndex]
                    // This is the same object held in groups, so setting isSelect below also marks
                    // it in the list that is later returned.
                    currentImageItem = currentGroup!!.images[clickedItemIndex]
                    
                    // 默认选中当前图片
                    currentImageItem?.isSelect = true
                }
            }
        }
    }
    
    private fun setupUI() {
        binding.navigationBar.tvTitle.text = getString(R.string.image)
        
        // 显示选择箭头（点击后进入文档选择页面）
        binding.scanArrow.visibility = View.VISIBLE
        binding.lySelect.isClickable = true
        binding.tvContent.text = getString(R.string.tap_select_new_category)
    }
    
    private fun showCurrentImage() {
        currentImageItem?.let { imageItem ->
            // 显示图片名称
            binding.tvTitle.text = imageItem.name
            
            // 直接加载并显示图片
            val imagePath = imageItem.imagePath
            // A null or empty path shows the empty-image drawable directly, and a path that Glide
            // fails to load shows the same drawable as its error image.
            if (!imagePath.isNullOrEmpty()) {
                Glide.with(this)
                    .load(imagePath)
                    .placeholder(R.drawable.ic_empty_imge)
                    .error(R.drawable.ic_empty_imge)
                    .into(binding.ivImage)
            } else {
                binding.ivImage.setImageResource(R.drawable.ic_empty_imge)
            }
        }
    }
    
    private fun setupTitleClick() {
        // 点击标题选择新的文档分类
        binding.lySelect.setOnClickListener {
            // 跳转到AI扫描分类列表页面，传递病历记录
            val intent = Intent(this, AIScanCategoryListActivity::class.java).apply {
                // The picker's reply comes back through onActivityResult under
                // REQUEST_CODE_SELECT_DOCUMENT.
                putExtra("PATIENT_RECORD", patientRecord)
                putExtra("SECTION_POSITION", 0)
            }
            
            startActivityForResult(intent, REQUEST_CODE_SELECT_DOCUMENT)
        }
    }
    
    private fun setupFloatingTabBar() {
        // 悬浮导航（单图模式：确认选择、删除图片）
        val tabs = listOf(
            FlexibleFloatingTabBar.TabItem(getString(R.string.ok), R.drawable.ic_float_choose),
            FlexibleFloatingTabBar.TabItem(getString(R.string.delete), R.drawable.ic_nav_cancel)
        )
        binding.floatingTabBar.visibility = View.VISIBLE
        // Tab indexes follow the list order, so the listener below maps 0 to confirm and 1 to
        // delete.
        binding.floatingTabBar.setTabs(tabs, 0)
        
        binding.floatingTabBar.setOnTabSelectedListener { index ->
            when (index) {
                0 -> {
                    // 确认选择（单图模式下的确认）
                    handleConfirm()
                }
                1 -> {
                    // 删除图片
                    handleDelete()
                }
            }
        }
    }
    
    /**
     * When a category has been chosen, confirm moves the image. Otherwise it returns the groups
     * unchanged except for the isSelect flag set during parsing.
     */
    private fun handleConfirm() {
        // 单图模式下的确认操作
        // 如果有选中的新分类，执行重新分类
        if (selectedDocument != null) {
            reclassifyImage()
        } else {
            // 没有选择新分类，直接返回
            val intent = Intent().apply {
                putExtra("groups", groups as Serializable)
            }
            setResult(RESULT_OK, intent)
            finish()
        }
    }
    
    /**
     * The image is removed only after the dialog's positive button is pressed; cancel just
     * dismisses the dialog.
     */
    private fun handleDelete() {
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.delete_image))
            .setMessage(getString(R.string.delete_this_image))
            .setPositiveButton(getString(R.string.ok)) { _, _ ->
                deleteImage()
            }
            .setNegativeButton(getString(R.string.cancel), null)
            .show()
    }
    
    /**
     * Removes the clicked image, drops its group if that leaves it empty, then returns the list.
     * If either index is out of range, nothing happens and the screen stays open.
     */
    private fun deleteImage() {
        if (clickedGroupIndex >= 0 && clickedGroupIndex < groups.size) {
            val currentGroup = groups[clickedGroupIndex]
            if (clickedItemIndex >= 0 && clickedItemIndex < currentGroup.images.size) {
                // 从当前分组中删除图片
                currentGroup.images.removeAt(clickedItemIndex)
                
                // 如果分组没有图片了，删除整个分组
                if (currentGroup.images.isEmpty()) {
                    groups.removeAt(clickedGroupIndex)
                }
                
                // 返回更新后的分组列表
                val intent = Intent().apply {
                    putExtra("groups", groups as Serializable)
                }
                setResult(RESULT_OK, intent)
                finish()
            }
        }
    }
    
    private fun reclassifyImage() {
        if (selectedDocument == null) {
            Toast.makeText(this, getString(R.string.select_new_category_first), Toast.LENGTH_SHORT).show()
            return
        }
        
        if (clickedGroupIndex >= 0 && clickedGroupIndex < groups.size) {
            val currentGroup = groups[clickedGroupIndex]
            if (clickedItemIndex >= 0 && clickedItemIndex < currentGroup.images.size) {
                val imageItem = currentGroup.images[clickedItemIndex]
                
                // 查找是否有相同分类的组
                val targetGroupIndex = if (!oneFilePerGroup) {
                    // Finds the first group whose documentTypeCode equals the chosen documentCode.
                    // The result is -1 when no group matches, or when oneFilePerGroup forces a new
                    // group.
                    groups.indexOfFirst { it.documentTypeCode == selectedDocument?.documentCode }
                } else {
                    -1
                }
                
                // If the match is the image's own group, the image is appended to that group and
                // its original position is removed below, so it simply moves to the end of the
                // same group.
                if (targetGroupIndex != -1) {
                    // 添加到已有的组
                    groups[targetGroupIndex].images.add(imageItem)
                } else {
                    // 创建新组
                    val newGroup = ImageGroup(
                        name = selectedDocument?.documentName ?: getString(R.string.new_category),
                        description = selectedDocument?.documentTitle ?: "",
                        documentTypeCode = selectedDocument?.documentCode,
                        documentName = selectedDocument?.documentName,
                        categoryCode = selectedDocument?.categoryCode,
                        categoryName = ""
                    )
                    // The new group is named after documentName, falling back to the new_category
                    // string, and starts with only this image.
                    newGroup.images.add(imageItem)
                    groups.add(newGroup)
                }
                
                // 从原分组中删除图片
                currentGroup.images.removeAt(clickedItemIndex)
                // Removing by clickedItemIndex still hits the original image because the copy was
                // appended at the end of a group. clickedGroupIndex still points at the source
                // group because any new group was appended after it.
                if (currentGroup.images.isEmpty()) {
                    groups.removeAt(clickedGroupIndex)
                }
                
                // 返回更新后的分组列表
                val intent = Intent().apply {
                    putExtra("groups", groups as Serializable)
                }
                setResult(RESULT_OK, intent)
                finish()
            }
        }
    }
    
    /**
     * Only a RESULT_OK reply to the category request that carries a CDAClassify extra updates
     * selectedDocument; a cancelled reply or a missing extra keeps any earlier choice.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        
        if (requestCode == REQUEST_CODE_SELECT_DOCUMENT && resultCode == RESULT_OK) {
            // 获取用户选择的新文档分类
            val selectedItem = data?.let { intent ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    intent.getSerializableExtra(EXTRA_SELECTED_DOCUMENT, Serializable::class.java) as? CDAClassify
                } else {
                    @Suppress("DEPRECATION")
                    intent.getSerializableExtra(EXTRA_SELECTED_DOCUMENT) as? CDAClassify
                }
            }
            
            if (selectedItem != null) {
                selectedDocument = selectedItem
                
                // 更新标题显示
                binding.tvContent.text = getString(R.string.new_category_label, selectedItem.documentName) + " ✓"
                // The row shows the chosen document name with a check mark and turns green,
                // marking a category that is applied only when confirm is pressed.
                binding.tvContent.setTextColor(Color.parseColor("#4CAF50"))
            }
        }
    }
}
