package com.garrivel.aiyiyun;

public final class R {

    public static final class string {

        public static int module_setup_workflow=0x7f130b9d;

        public static int money_credits_unit=0x7f130b9e;

        public static int month=0x7f130b9f;

        public static int monthly_stats=0x7f130ba0;

        public static int more=0x7f130ba1;

        public static int msg_action_go=0x7f130ba2;

        public static int msg_action_hint=0x7f130ba3;

        public static int multi_select=0x7f130be2;

        public static int mute_member=0x7f130be3;

        public static int mute_member_success=0x7f130be4;

        public static int my_account=0x7f130be5;

        public static int my_approvals=0x7f130be6;

        public static int my_balance=0x7f130be7;

        public static int my_center=0x7f130be8;

        public static int my_consumption_amount=0x7f130be9;

        public static int my_dataset=0x7f130bea;

        public static int my_dataset_empty=0x7f130beb;

        public static int my_dataset_grant_invalid=0x7f130bec;

        public static int my_dataset_grant_valid=0x7f130bed;

        public static int my_dataset_paid=0x7f130bee;

        public static int my_dataset_purchase_time=0x7f130bef;

        public static int my_dataset_purchase_time_valid=0x7f130bf0;

        public static int my_devices=0x7f130bf1;

        public static int my_flow=0x7f130bf2;

        public static int my_flow_amount=0x7f130bf3;

        public static int my_flow_balance_after=0x7f130bf4;

        public static int my_flow_empty=0x7f130bf5;

        public static int my_flow_load_more=0x7f130bf6;

        public static int my_flow_no=0x7f130bf7;

        public static int my_flow_no_more=0x7f130bf8;

        public static int my_flow_time=0x7f130bf9;

        public static int my_flow_type=0x7f130bfa;

        public static int my_money_symbol=0x7f130bfb;

        public static int my_month_consumption=0x7f130bfc;

        public static int my_monthly_usage=0x7f130bfd;

        public static int my_recharge=0x7f130bfe;

        public static int my_space_usage=0x7f130bff;

        public static int my_storage_capacity=0x7f130c00;

        public static int my_team=0x7f130c01;

        public static int my_title=0x7f130c02;

        public static int my_token_usage=0x7f130c03;

        public static int my_traffic_capacity=0x7f130c04;

        public static int my_usage_detail=0x7f130c05;

        public static int my_usage_info=0x7f130c06;

        public static int name=0x7f130c07;

        public static int name_copied_clipboard=0x7f130c08;

        public static int native_place=0x7f130c09;

        public static int new_category=0x7f130c0b;

        public static int new_category_label=0x7f130c0c;

        public static int new_clinical_trial=0x7f130c0d;

        public static int new_database_about=0x7f130c0e;

        public static int new_database_about_hint=0x7f130c0f;

        public static int new_database_btn_create=0x7f130c10;

        public static int new_database_btn_next=0x7f130c11;

        public static int new_database_btn_previous=0x7f130c12;

        public static int new_database_create_failed=0x7f130c13;

        public static int new_database_created=0x7f130c14;

        public static int new_database_english=0x7f130c15;

        public static int new_database_english_hint=0x7f130c16;

        public static int new_database_english_required=0x7f130c17;

        public static int new_database_icon_picker_title=0x7f130c18;

        public static int new_database_informed_consent=0x7f130c19;

        public static int new_database_informed_consent_db=0x7f130c1a;

        public static int new_database_informed_consent_offline=0x7f130c1b;

        public static int new_database_manage_mode_required=0x7f130c1c;

        public static int new_database_name=0x7f130c1d;

        public static int new_database_name_hint=0x7f130c1e;

        public static int new_database_name_required=0x7f130c1f;

        public static int new_database_popup_desc=0x7f130c20;

        public static int new_database_popup_title=0x7f130c21;

        public static int new_database_privacy_lead=0x7f130c22;

        public static int new_database_queue_head_content=0x7f130c23;

        public static int new_database_queue_head_title=0x7f130c24;

        public static int new_database_security=0x7f130c25;

        public static int new_database_security_encrypt=0x7f130c26;

        public static int new_database_security_encrypt_desc=0x7f130c27;

        public static int new_database_security_encrypt_locked=0x7f130c28;

        public static int new_database_security_none=0x7f130c29;

        public static int new_database_security_none_desc=0x7f130c2a;

        public static int new_database_security_note=0x7f130c2b;

        public static int new_database_security_required=0x7f130c2c;

        public static int new_database_security_tag_multi=0x7f130c2d;

        public static int new_database_security_tag_pro=0x7f130c2e;

        public static int new_database_step1_title=0x7f130c2f;

        public static int new_database_step2_title=0x7f130c30;

        public static int new_database_step3_title=0x7f130c31;

        public static int new_database_step4_title=0x7f130c32;

        public static int new_database_step5_title=0x7f130c33;

        public static int new_database_step_indicator=0x7f130c34;

        public static int new_database_visibility=0x7f130c35;

        public static int new_database_visibility_all_centers=0x7f130c36;

        public static int new_database_visibility_all_centers_no_team=0x7f130c37;

        public static int new_database_visibility_required=0x7f130c38;

        public static int new_database_visibility_specific=0x7f130c39;

        public static int new_database_visibility_specific_desc=0x7f130c3a;

        public static int new_medical_therapy=0x7f130c3b;

        public static int new_queue=0x7f130c3c;

        public static int new_queue_about=0x7f130c3d;

        public static int new_queue_about_hint=0x7f130c3e;

        public static int new_queue_add=0x7f130c3f;

        public static int new_queue_auth_center=0x7f130c40;

        public static int new_queue_auth_center_desc=0x7f130c41;

        public static int new_queue_auth_personal=0x7f130c42;

        public static int new_queue_auth_personal_desc=0x7f130c43;

        public static int new_queue_auth_required=0x7f130c44;

        public static int new_queue_auth_scope=0x7f130c45;

        public static int new_queue_block_size=0x7f130c46;

        public static int new_queue_block_size_desc=0x7f130c47;

        public static int new_queue_block_size_hint=0x7f130c48;

        public static int new_queue_create_failed=0x7f130c49;

        public static int new_queue_created=0x7f130c4a;

        public static int new_queue_english=0x7f130c4b;

        public static int new_queue_english_hint=0x7f130c4c;

        public static int new_queue_english_required=0x7f130c4d;

        public static int new_queue_follow_independent=0x7f130c4e;

        public static int new_queue_follow_manage=0x7f130c4f;

        public static int new_queue_follow_module=0x7f130c50;

        public static int new_queue_follow_required=0x7f130c51;

        public static int new_queue_group=0x7f130c52;

        public static int new_queue_group_coefficient_invalid=0x7f130c53;

        public static int new_queue_group_hint=0x7f130c54;

        public static int new_queue_group_quick_control=0x7f130c55;

        public static int new_queue_group_quick_experiment=0x7f130c56;

        public static int new_queue_group_ratio=0x7f130c57;

        public static int new_queue_group_ratio_hint=0x7f130c58;

        public static int new_queue_group_ratio_invalid=0x7f130c59;

        public static int new_queue_group_ratio_required=0x7f130c5a;

        public static int new_queue_group_required=0x7f130c5b;

        public static int new_queue_manage_combined=0x7f130c5c;

        public static int new_queue_manage_comprehensive=0x7f130c5d;

        public static int new_queue_manage_mode=0x7f130c5e;

        public static int new_queue_manage_mode_required=0x7f130c5f;

        public static int new_queue_manage_perioperative=0x7f130c60;

        public static int new_queue_module=0x7f130c61;

        public static int new_queue_module_required=0x7f130c62;

        public static int new_queue_name=0x7f130c63;

        public static int new_queue_name_hint=0x7f130c64;

        public static int new_queue_name_required=0x7f130c65;

        public static int new_queue_no_module=0x7f130c66;

        public static int new_queue_popup_desc=0x7f130c67;

        public static int new_queue_popup_title=0x7f130c68;

        public static int new_queue_privacy_lead=0x7f130c69;

        public static int new_queue_randomization=0x7f130c6a;

        public static int new_queue_randomization_block=0x7f130c6b;

        public static int new_queue_randomization_continuous=0x7f130c6c;

        public static int new_queue_randomization_required=0x7f130c6d;

        public static int new_queue_strata=0x7f130c6e;

        public static int new_queue_strata_add=0x7f130c6f;

        public static int new_queue_strata_code_hint=0x7f130c70;

        public static int new_queue_strata_col_action=0x7f130c71;

        public static int new_queue_strata_col_code=0x7f130c72;

        public static int new_queue_strata_col_name=0x7f130c73;

        public static int new_queue_strata_col_ratio=0x7f130c74;

        public static int new_queue_strata_col_value=0x7f130c75;

        public static int new_queue_strata_delete=0x7f130c76;

        public static int new_queue_strata_err_code=0x7f130c77;

        public static int new_queue_strata_err_dup=0x7f130c78;

        public static int new_queue_strata_err_name=0x7f130c79;

        public static int new_queue_strata_err_ratio=0x7f130c7a;

        public static int new_queue_strata_err_value=0x7f130c7b;

        public static int new_queue_strata_hint=0x7f130c7c;

        public static int new_queue_strata_name_hint=0x7f130c7d;

        public static int new_queue_strata_ratio_hint=0x7f130c7e;

        public static int new_queue_strata_value_hint=0x7f130c7f;

        public static int new_queue_type=0x7f130c80;

        public static int new_queue_type_hgx=0x7f130c81;

        public static int new_queue_type_qzx=0x7f130c82;

        public static int new_queue_type_required=0x7f130c83;

        public static int new_queue_type_sxx=0x7f130c84;

        public static int new_queue_under_dev=0x7f130c85;

        public static int new_special_db=0x7f130c86;

        public static int new_special_db_short=0x7f130c87;

        public static int new_user_guide_database_desc=0x7f130c88;

        public static int new_user_guide_hint=0x7f130c89;

        public static int new_user_guide_queue_desc=0x7f130c8a;

        public static int new_user_guide_title=0x7f130c8b;

        public static int new_user_guide_trial_desc=0x7f130c8c;

        public static int new_user_guide_trial_title=0x7f130c8d;

        public static int next=0x7f130c8e;

        public static int no_account=0x7f130c8f;

        public static int no_city=0x7f130c90;

        public static int no_contact_info=0x7f130c91;

        public static int no_content=0x7f130c92;

        public static int no_data=0x7f130c93;

        public static int no_district=0x7f130c94;

        public static int no_fields=0x7f130c95;

        public static int no_more_history=0x7f130c96;

        public static int no_phone=0x7f130c97;

        public static int no_role=0x7f130c98;

        public static int no_summary=0x7f130c99;

        public static int no_tree_data=0x7f130c9a;

        public static int none=0x7f130c9b;

        public static int normal=0x7f130c9c;

        public static int not_equal=0x7f130c9d;

        public static int not_set=0x7f130c9f;

        public static int nothing_to_submit=0x7f130ca0;

        public static int occupation=0x7f130ca1;

        public static int ok=0x7f130ca2;

        public static int okhttp_http_missing_redirect_fmt=0x7f130ca3;

        public static int only_one_file_allowed=0x7f130ca4;

        public static int only_owner_can_edit=0x7f130ca5;

        public static int onset=0x7f130ca6;

        public static int openim_group_app_accepted=0x7f130ca7;

        public static int openim_group_app_rejected=0x7f130ca8;

        public static int openim_group_created=0x7f130ca9;

        public static int openim_group_dismissed=0x7f130caa;

        public static int openim_group_dismissed_named=0x7f130cab;

        public static int openim_group_info_set=0x7f130cac;

        public static int openim_group_join_apply=0x7f130cad;

        public static int openim_group_member_enter=0x7f130cae;

        public static int openim_group_member_invited=0x7f130caf;

        public static int openim_group_member_kicked=0x7f130cb0;

        public static int openim_group_member_quit=0x7f130cb1;

        public static int openim_group_muted=0x7f130cb2;

        public static int openim_group_owner_transferred=0x7f130cb3;

        public static int openim_group_renamed_fmt=0x7f130cb4;

        public static int openim_group_unmuted=0x7f130cb5;

        public static int openim_preview_file=0x7f130cb6;

        public static int openim_preview_image=0x7f130cb7;

        public static int openim_preview_message=0x7f130cb8;

        public static int openim_preview_patient=0x7f130cb9;

        public static int openim_preview_system=0x7f130cba;

        public static int openim_preview_video=0x7f130cbb;

        public static int openim_preview_voice=0x7f130cbc;

        public static int optional=0x7f130cbd;

        public static int or_log=0x7f130cbe;

        public static int order_details=0x7f130cbf;

        public static int order_details_1=0x7f130cc0;

        public static int order_history=0x7f130cc1;

        public static int ordered=0x7f130cc2;

        public static int ordering_dept=0x7f130cc3;

        public static int ordering_dr=0x7f130cc4;

        public static int orders=0x7f130cc5;

        public static int org_node_children_count=0x7f130cc6;

        public static int org_node_department=0x7f130cc7;

        public static int org_node_team=0x7f130cc8;

        public static int organization=0x7f130cc9;

        public static int organization_no_longer_exists=0x7f130cca;

        public static int outcome=0x7f130ccb;

        public static int outcome_death=0x7f130ccc;

        public static int outcome_end_date=0x7f130ccd;

        public static int outcome_endpoint=0x7f130cce;

        public static int outcome_enter_reason=0x7f130ccf;

        public static int outcome_excluded=0x7f130cd0;

        public static int outcome_illness=0x7f130cd1;

        public static int outcome_queue=0x7f130cd2;

        public static int outcome_reason=0x7f130cd3;

        public static int outcome_set_title=0x7f130cd4;

        public static int outcome_withdrawal=0x7f130cd5;

        public static int outpatient_checkin_prefix=0x7f130cd6;

        public static int outpatient_empty=0x7f130cd7;

        public static int outpatient_empty_range=0x7f130cd8;

        public static int outpatient_no_checkin=0x7f130cd9;

        public static int outpatient_no_scale=0x7f130cda;

        public static int outpatient_no_scale_range=0x7f130cdb;

        public static int outpatient_scale_error=0x7f130cdc;

        public static int outpatient_scale_section=0x7f130cdd;

        public static int outpatient_scale_section_range=0x7f130cde;

        public static int outpatient_scale_truncated=0x7f130cdf;

        public static int overview=0x7f130ce0;

        public static int overview_monthly_new=0x7f130ce1;

        public static int owner_please_use_management_to_dismiss=0x7f130ce2;

        public static int package_feature_expired=0x7f130ce3;

        public static int package_feature_unsupported=0x7f130ce4;

        public static int package_member_limit_fmt=0x7f130ce5;

        public static int package_member_unlimited=0x7f130ce6;

        public static int package_trial_claim_unavailable=0x7f130ce7;

        public static int paper_abstract=0x7f130ce8;

        public static int paper_abstract_cn=0x7f130ce9;

        public static int paper_abstract_en=0x7f130cea;

        public static int paper_advanced_cap_field=0x7f130ceb;

        public static int paper_advanced_cap_kw=0x7f130cec;

        public static int paper_advanced_cond_fmt=0x7f130ced;

        public static int paper_advanced_cond_none=0x7f130cee;

        public static int paper_advanced_kw_hint=0x7f130cef;

        public static int paper_advanced_tip_field=0x7f130cf0;

        public static int paper_advanced_title=0x7f130cf1;

        public static int paper_authors_more=0x7f130cf2;

        public static int paper_btn_html_preview=0x7f130cf3;

        public static int paper_btn_pdf_fulltext=0x7f130cf4;

        public static int paper_digest_ai_note=0x7f130cf5;

        public static int paper_digest_batch_more=0x7f130cf6;

        public static int paper_digest_batch_this=0x7f130cf7;

        public static int paper_digest_batch_unnamed=0x7f130cf8;

        public static int paper_digest_count_fmt=0x7f130cf9;

        public static int paper_digest_date_count_fmt=0x7f130cfa;

        public static int paper_digest_empty=0x7f130cfb;

        public static int paper_digest_list_empty_action=0x7f130cfc;

        public static int paper_digest_list_empty_desc=0x7f130cfd;

        public static int paper_digest_list_empty_title=0x7f130cfe;

        public static int paper_digest_list_title=0x7f130cff;

        public static int paper_digest_paper_missing=0x7f130d00;

        public static int paper_digest_title=0x7f130d01;

        public static int paper_digest_untranslated=0x7f130d02;

        public static int paper_download_failed=0x7f130d03;

        public static int paper_empty=0x7f130d04;

        public static int paper_field_abstract=0x7f130d05;

        public static int paper_field_author=0x7f130d06;

        public static int paper_field_institute=0x7f130d07;

        public static int paper_field_journal=0x7f130d08;

        public static int paper_field_mesh=0x7f130d09;

        public static int paper_field_pmid=0x7f130d0a;

        public static int paper_field_title=0x7f130d0b;

        public static int paper_file_open_failed=0x7f130d0c;

        public static int paper_file_unavailable=0x7f130d0d;

        public static int paper_home_advanced=0x7f130d0e;

        public static int paper_home_btn_search=0x7f130d0f;

        public static int paper_home_btn_sub=0x7f130d10;

        public static int paper_home_desc=0x7f130d11;

        public static int paper_home_disclaimer=0x7f130d12;

        public static int paper_home_hint=0x7f130d13;

        public static int paper_home_sub=0x7f130d14;

        public static int paper_home_title=0x7f130d15;

        public static int paper_keyword_empty=0x7f130d16;

        public static int paper_my_sub=0x7f130d17;

        public static int paper_not_found=0x7f130d18;

        public static int paper_preview_back=0x7f130d19;

        public static int paper_preview_failed=0x7f130d1a;

        public static int paper_preview_hit_unit=0x7f130d1b;

        public static int paper_preview_none=0x7f130d1c;

        public static int paper_preview_running=0x7f130d1d;

        public static int paper_preview_sample=0x7f130d1e;

        public static int paper_preview_save=0x7f130d1f;

        public static int paper_preview_scope_fmt=0x7f130d20;

        public static int paper_preview_scope_note=0x7f130d21;

        public static int paper_preview_sub=0x7f130d22;

        public static int paper_preview_title=0x7f130d23;

        public static int paper_preview_wide=0x7f130d24;

        public static int paper_references=0x7f130d25;

        public static int paper_result_sort=0x7f130d26;

        public static int paper_result_unit=0x7f130d27;

        public static int paper_search_btn=0x7f130d28;

        public static int paper_sub_banner=0x7f130d29;

        public static int paper_sub_day_fmt=0x7f130d2a;

        public static int paper_sub_day_pick_title=0x7f130d2b;

        public static int paper_sub_delete=0x7f130d2c;

        public static int paper_sub_delete_confirm=0x7f130d2d;

        public static int paper_sub_delete_title=0x7f130d2e;

        public static int paper_sub_deleted=0x7f130d2f;

        public static int paper_sub_direction_limit_hint=0x7f130d30;

        public static int paper_sub_edit_new=0x7f130d31;

        public static int paper_sub_edit_title=0x7f130d32;

        public static int paper_sub_empty_desc=0x7f130d33;

        public static int paper_sub_empty_title=0x7f130d34;

        public static int paper_sub_exclude_note=0x7f130d35;

        public static int paper_sub_field_direction=0x7f130d36;

        public static int paper_sub_field_direction_hint=0x7f130d37;

        public static int paper_sub_field_exclude=0x7f130d38;

        public static int paper_sub_field_exclude_hint=0x7f130d39;

        public static int paper_sub_field_exclude_types=0x7f130d3a;

        public static int paper_sub_field_lang=0x7f130d3b;

        public static int paper_sub_field_name=0x7f130d3c;

        public static int paper_sub_field_name_hint=0x7f130d3d;

        public static int paper_sub_field_push_time=0x7f130d3e;

        public static int paper_sub_field_year=0x7f130d3f;

        public static int paper_sub_field_year_note=0x7f130d40;

        public static int paper_sub_hour_pick_title=0x7f130d41;

        public static int paper_sub_lang_note=0x7f130d42;

        public static int paper_sub_lang_source=0x7f130d43;

        public static int paper_sub_lang_zh=0x7f130d44;

        public static int paper_sub_limit_fmt=0x7f130d45;

        public static int paper_sub_mode_daily=0x7f130d46;

        public static int paper_sub_mode_monthly=0x7f130d47;

        public static int paper_sub_mode_off=0x7f130d48;

        public static int paper_sub_mode_weekly=0x7f130d49;

        public static int paper_sub_name_empty=0x7f130d4a;

        public static int paper_sub_name_limit_hint=0x7f130d4b;

        public static int paper_sub_name_too_long=0x7f130d4c;

        public static int paper_sub_new=0x7f130d4d;

        public static int paper_sub_next_fmt=0x7f130d4e;

        public static int paper_sub_optional=0x7f130d4f;

        public static int paper_sub_preview=0x7f130d50;

        public static int paper_sub_push_note=0x7f130d51;

        public static int paper_sub_push_paused_note=0x7f130d52;

        public static int paper_sub_save=0x7f130d53;

        public static int paper_sub_saved=0x7f130d54;

        public static int paper_sub_scope_exclude_fmt=0x7f130d55;

        public static int paper_sub_scope_join=0x7f130d56;

        public static int paper_sub_scope_year_fmt=0x7f130d57;

        public static int paper_sub_status_off=0x7f130d58;

        public static int paper_sub_status_on=0x7f130d59;

        public static int paper_sub_status_warn=0x7f130d5a;

        public static int paper_sub_summary_daily=0x7f130d5b;

        public static int paper_sub_summary_monthly=0x7f130d5c;

        public static int paper_sub_summary_weekly=0x7f130d5d;

        public static int paper_sub_switch_off=0x7f130d5e;

        public static int paper_sub_switch_on=0x7f130d5f;

        public static int paper_sub_time_note=0x7f130d60;

        public static int paper_sub_title=0x7f130d61;

        public static int paper_sub_topic_count_fmt=0x7f130d62;

        public static int paper_sub_topic_empty=0x7f130d63;

        public static int paper_sub_topic_load_failed=0x7f130d64;

        public static int paper_sub_topic_loading=0x7f130d65;

        public static int paper_sub_topic_max=0x7f130d66;

        public static int paper_sub_types_n_fmt=0x7f130d67;

        public static int paper_sub_types_none=0x7f130d68;

        public static int paper_sub_types_pick_title=0x7f130d69;

        public static int paper_sub_weekday_pick_title=0x7f130d6a;

        public static int paper_sub_year_any=0x7f130d6b;

        public static int paper_sub_year_fmt=0x7f130d6c;

        public static int paper_sub_year_pick_title=0x7f130d6d;

        public static int paper_topic_confirm=0x7f130d6e;

        public static int paper_topic_level_all=0x7f130d6f;

        public static int paper_topic_level_back=0x7f130d70;

        public static int paper_topic_no_match=0x7f130d71;

        public static int paper_topic_note=0x7f130d72;

        public static int paper_topic_path_join=0x7f130d73;

        public static int paper_topic_search_hint=0x7f130d74;

        public static int paper_topic_search_result=0x7f130d75;

        public static int paper_topic_selected_fmt=0x7f130d76;

        public static int paper_topic_selected_in_fmt=0x7f130d77;

        public static int paper_topic_sub_count_fmt=0x7f130d78;

        public static int paper_topic_title=0x7f130d79;

        public static int paper_type_book_review=0x7f130d7a;

        public static int paper_type_brief_report=0x7f130d7b;

        public static int paper_type_case_report=0x7f130d7c;

        public static int paper_type_commentary=0x7f130d7d;

        public static int paper_type_correction=0x7f130d7e;

        public static int paper_type_editorial=0x7f130d7f;

        public static int paper_type_letter=0x7f130d80;

        public static int paper_type_news=0x7f130d81;

        public static int paper_type_obituary=0x7f130d82;

        public static int paper_type_protocol=0x7f130d83;

        public static int paper_type_rapid_communication=0x7f130d84;

        public static int paper_type_research_article=0x7f130d85;

        public static int paper_type_retraction=0x7f130d86;

        public static int paper_type_review_article=0x7f130d87;

        public static int paper_weekday_fmt=0x7f130d88;

        public static int passkey_auth_failed=0x7f130d89;

        public static int passkey_auth_success=0x7f130d8a;

        public static int passkey_challenge_empty=0x7f130d8b;

        public static int passkey_intro_desc=0x7f130d8c;

        public static int passkey_intro_title=0x7f130d8d;

        public static int passkey_not_registered_short=0x7f130d8e;

        public static int passkey_register_button=0x7f130d8f;

        public static int passkey_register_failed_fmt=0x7f130d90;

        public static int passkey_select_account=0x7f130d91;

        public static int passkey_sign_failed_fmt=0x7f130d92;

        public static int passkey_sign_in_button=0x7f130d93;

        public static int passkey_user_cancelled_biometric=0x7f130d94;
    }

}
