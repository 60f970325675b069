/*
 * Shows a vertical RecyclerView list filled with five identical UserInfoItem entries. The view
 * binding is created in onCreateView and cleared in onDestroyView. onViewCreated must set up the
 * adapter before loadData runs, because loadData writes into the lateinit adapter and would throw
 * if it were not yet set.
 */
package com.norlalor.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.norlalor.adapter.patient.PatientManagementAdapter
import com.norlalor.base.BaseFragment
import com.norlalor.model.HomeItem
import com.garrivel.aiyiyun.databinding.FragmentPatientBinding

class PatientFragment : BaseFragment() {

    private var _binding: FragmentPatientBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, while _binding is null.
     */
    private val binding get() = _binding!!

    private lateinit var adapter: PatientManagementAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentPatientBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        loadData()
    }

    private fun setupRecyclerView() {
        adapter = PatientManagementAdapter()
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext())
            // The qualified this is needed because, inside apply, a bare adapter would name the
            // RecyclerView's own property.
            adapter = this@PatientFragment.adapter
        }
    }

    private fun loadData() {
        val mockData = mutableListOf<HomeItem>()

        mockData.add(HomeItem.UserInfoItem)
        mockData.add(HomeItem.UserInfoItem)
        mockData.add(HomeItem.UserInfoItem)
        mockData.add(HomeItem.UserInfoItem)
        mockData.add(HomeItem.UserInfoItem)

        adapter.setList(mockData)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
