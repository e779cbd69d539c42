package base

import android.app.ProgressDialog
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.bumptech.glide.c_2

/**
 * The screens' base: binds getLayoutId() through the data-binding mapper, then runs setupScreen().
 */
abstract class BaseActivity<B : ViewDataBinding> : AppCompatActivity() {
    lateinit var binding: B
    private var progressDialog: ProgressDialog? = null

    abstract fun getLayoutId(): Int

    abstract fun setupScreen()

    fun binding(): B = binding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, getLayoutId())
        setupScreen()
    }

    @Suppress("DEPRECATION")
    fun showProgressDialog() {
        if (progressDialog == null) progressDialog = ProgressDialog(this).apply { setCancelable(false) }
        progressDialog?.show()
    }

    fun hideProgressDialog() {
        progressDialog?.dismiss()
    }

    /** Logs the event to Firebase Analytics while analytics are on. */
    fun sendEvent(name: String, properties: Map<String, Any>) {
        if (c_2.b) c_2.a?.logEvent(name, bundleOf(*properties.map { it.key to it.value }.toTypedArray()))
    }

    /** Closes what the screen holds open before it leaves. */
    fun releaseResources() {
        hideProgressDialog()
        progressDialog = null
    }

    override fun onDestroy() {
        releaseResources()
        super.onDestroy()
    }
}
