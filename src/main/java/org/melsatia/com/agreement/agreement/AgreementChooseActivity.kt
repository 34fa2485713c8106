/*
 * Hosts an AgreementChooseFragment placed in the layout and adds a search and a back button on top
 * of it. Tapping search opens a SearchFragment dialog, and the keyword the user confirms there is
 * passed to the fragment's _get_agreement_search. Tapping back closes the activity. _fragment is
 * looked up in onCreate, so it is set before any click can reach onClick.
 */
package org.melsatia.com.agreement.agreement

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import com.melsatia.kotlin.base.BaseActivity
import com.wyt.searchbox.SearchFragment
import com.wyt.searchbox.custom.IOnSearchClickListener

import org.melsatia.com.R
import org.melsatia.com.agreement.fragment.AgreementChooseFragment

class AgreementChooseActivity : BaseActivity(),View.OnClickListener{

    /**
     *  选择合同Fragment
     */
    private var _fragment : AgreementChooseFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_payment_choose_agreement)

        // 初始化view
        _init_view()
    }

    /**
     *  初始化View
     */
    private fun _init_view() {
        // 获取fragment
        _fragment = supportFragmentManager.findFragmentById(R.id._choose_agreement_fragment) as AgreementChooseFragment
        // 搜索
        findViewById<LinearLayout>(R.id._choose_agreement_search).setOnClickListener(this)
        // 回退
        findViewById<LinearLayout>(R.id._choose_agreement_back).setOnClickListener(this)
    }

    /**
     * Each tap on search builds and shows a new dialog, tagged "SearchFragment", through this
     * activity's fragment manager.
     */
    override fun onClick(v: View?) {
        when(v?.id) {
            org.melsatia.com.huazhansale.R.id._choose_agreement_search -> { // 搜索
                val fragment = SearchFragment.newInstance()
                fragment.setOnSearchClickListener(object : IOnSearchClickListener{
                    override fun OnSearchClick(keyword: String) {
                        // _fragment is set in _init_view, where the non-nullable cast throws if
                        // the layout holds no AgreementChooseFragment, so by the time a keyword
                        // arrives it normally refers to the layout's fragment.
                        _fragment?._get_agreement_search(keyword)
                    }
                })
                fragment.show(supportFragmentManager, "SearchFragment")
            }
            org.melsatia.com.huazhansale.R.id._choose_agreement_back -> { // 回退
                finish()
            }
        }
    }

    /**
     * This screen asks for no runtime permissions: the list is empty and _get_user_permission does
     * nothing.
     */
    override fun _set_user_permission(): Array<String> {
        return arrayOf()
    }

    override fun _get_user_permission() {

    }
}
