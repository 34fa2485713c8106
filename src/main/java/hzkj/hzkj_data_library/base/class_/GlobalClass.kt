/*
 * Hands out the cache bridge and the per-feature network Model objects, each typed by its
 * interface so that callers depend only on that interface. Both chat factories return
 * ModelChatInterface, one backed by the single-chat implementation and one by the group-chat
 * implementation. get_cache and every get_model_* call build a new object, so callers share no
 * state through them. Only _get_cache_bridg keeps an instance, in the private _cache_bridg field,
 * and returns that same object on every later call.
 */
package hzkj.hzkj_data_library.base.class_

import hzkj.hzkj_data_library.data.cache.CacheBridgInterface
import hzkj.hzkj_data_library.data.cache.CacheHzBridgImpl
import hzkj.hzkj_data_library.data.model.ekinder.announcement.ModelAnnouncementInterface
import hzkj.hzkj_data_library.data.model.ekinder.announcement.ModelHzAnnouncementImpl
import hzkj.hzkj_data_library.data.model.ekinder.attencestatistics.ModelAttenceStatisticsInterface
import hzkj.hzkj_data_library.data.model.ekinder.attencestatistics.ModelHzAttencestatisticsImpl
import hzkj.hzkj_data_library.data.model.ekinder.chat.ModelChatInterface
import hzkj.hzkj_data_library.data.model.ekinder.chat.ModelHzChatImpl
import hzkj.hzkj_data_library.data.model.ekinder.chat.ModelHzGroupChatImpl
import hzkj.hzkj_data_library.data.model.ekinder.chip.ModelChipInterface
import hzkj.hzkj_data_library.data.model.ekinder.chip.ModelHzChipImpl
import hzkj.hzkj_data_library.data.model.ekinder.department.ModelDepartmentInterface
import hzkj.hzkj_data_library.data.model.ekinder.department.ModelHzDepartmentImpl
import hzkj.hzkj_data_library.data.model.ekinder.gardenstand.ModelGardenStandInterface
import hzkj.hzkj_data_library.data.model.ekinder.gardenstand.ModelHzGardenStandImpl
import hzkj.hzkj_data_library.data.model.ekinder.handle.ModelHandleInterface
import hzkj.hzkj_data_library.data.model.ekinder.handle.ModelHzHandleImpl
import hzkj.hzkj_data_library.data.model.ekinder.joinkinder.ModelHzJoinKinderImpl
import hzkj.hzkj_data_library.data.model.ekinder.joinkinder.ModelJoinKinderInterface
import hzkj.hzkj_data_library.data.model.ekinder.message.ModelHzWorkMessageImpl
import hzkj.hzkj_data_library.data.model.ekinder.message.ModelMessageInterface
import hzkj.hzkj_data_library.data.model.ekinder.purchase.ModelHzPurchaseImpl
import hzkj.hzkj_data_library.data.model.ekinder.purchase.ModelPurchaseInterface
import hzkj.hzkj_data_library.data.model.ekinder.readtape.ModelHzReadTapeImpl
import hzkj.hzkj_data_library.data.model.ekinder.readtape.ModelReadtapeInterface
import hzkj.hzkj_data_library.data.model.ekinder.schedule.ModelHzScheduleImpl
import hzkj.hzkj_data_library.data.model.ekinder.schedule.ModelScheduleInterface
import hzkj.hzkj_data_library.data.model.ekinder.user.ModelHzUserImpl
import hzkj.hzkj_data_library.data.model.ekinder.user.ModelUserInterface
import hzkj.hzkj_data_library.data.model.ekinder.worktime.ModelHzWorkTimeImpl
import hzkj.hzkj_data_library.data.model.ekinder.worktime.ModelWorkTimeInterface
import hzkj.hzkj_data_library.data.model.update.ModelHzUpdateImpl
import hzkj.hzkj_data_library.data.model.update.ModelUpdateInterface
import hzkj.hzkj_data_library.data.model.upload.ModelHzUploadImpl
import hzkj.hzkj_data_library.data.model.upload.ModelUploadInterface

// 缓存桥接（单例）
private var _cache_bridg: CacheBridgInterface? = null

// 每次返回新的缓存桥接实例
fun get_cache(): CacheBridgInterface = CacheHzBridgImpl()

@Synchronized
fun _get_cache_bridg(): CacheBridgInterface { return _cache_bridg ?: CacheHzBridgImpl().apply { _cache_bridg = this } }

// Model库（用于网络请求的Model）
fun get_model_chip_hz(): ModelChipInterface = ModelHzChipImpl()

// Model库（用于网络请求的Model）
fun get_model_upload(): ModelUploadInterface = ModelHzUploadImpl()

// Model库（用于网络请求的Model）
fun get_model_update(): ModelUpdateInterface = ModelHzUpdateImpl()

// Model库（用于网络请求的Model）
fun get_model_user_hz(): ModelUserInterface = ModelHzUserImpl()

// Model库（用于网络请求的Model）
fun get_model_dept_hz(): ModelDepartmentInterface = ModelHzDepartmentImpl()

// Model库（用于网络请求的Model）
fun get_model_work_message_hz(): ModelMessageInterface = ModelHzWorkMessageImpl()

// Model库（用于网络请求的Model）
fun get_model_work_time_hz(): ModelWorkTimeInterface = ModelHzWorkTimeImpl()

// Model库（用于网络请求的Model）
fun get_model_join_kinder_hz(): ModelJoinKinderInterface = ModelHzJoinKinderImpl()

// Model库（用于网络请求的Model）
fun get_model_purchase_hz(): ModelPurchaseInterface = ModelHzPurchaseImpl()

// Model库（用于网络请求的Model）
fun get_model_schedule_hz(): ModelScheduleInterface = ModelHzScheduleImpl()

// Model库（用于网络请求的Model）
fun get_model_announcement_hz(): ModelAnnouncementInterface = ModelHzAnnouncementImpl()

// Model库（用于网络请求的Model）
fun get_model_handle_hz(): ModelHandleInterface = ModelHzHandleImpl()

// Model库（用于网络请求的Model）
fun get_model_readtape_hz(): ModelReadtapeInterface = ModelHzReadTapeImpl()

// Model库（用于网络请求的Model）
fun get_model_gardenstand_hz(): ModelGardenStandInterface = ModelHzGardenStandImpl()

// Model库（用于网络请求的Model）
fun get_model_attence_statistics_hz(): ModelAttenceStatisticsInterface = ModelHzAttencestatisticsImpl()

// Model库（用于网络请求的Model）
fun get_model_chat_hz(): ModelChatInterface = ModelHzChatImpl()

// Model库（用于网络请求的Model）
fun get_model_groun_chat_hz(): ModelChatInterface = ModelHzGroupChatImpl()
