/*
 * Maps a user's profile and department record from JSON via Gson, binding each property to the key
 * named in its SerializedName annotation.
 */
package com.norlalor.model

import com.google.gson.annotations.SerializedName

/**
 * Only teamId may be null and defaults to null; every other field, including the nested Role, is
 * declared non-null.
 */
data class MyDept (

  @SerializedName("userCode"    ) val userCode    : String,
  @SerializedName("name"        ) val name        : String,
  @SerializedName("type"        ) val type        : String,
  @SerializedName("department"  ) val department  : String,
  @SerializedName("deptId"      ) val deptId      : String,
  @SerializedName("teamId"      ) val teamId      : String? = null,
  @SerializedName("role"        ) val role        : Role,
  @SerializedName("phone"       ) val phone       : String,
  @SerializedName("nickname"    ) val nickname    : String,
  @SerializedName("headImgUrl"  ) val headImgUrl  : String,
  @SerializedName("localTime"   ) val localTime   : String,
  @SerializedName("systemTitle" ) val systemTitle : String

)
