/*
 * Drives the library's presenters the way a screen would, logged in before each test, and checks
 * their view callbacks against rows in the server's tables. Each callback appends one value to the
 * shared heard list: a list size, -1 for a failed list, a boolean result or one field of a
 * returned object. next then waits for the first entry added after it was called. Within a test
 * the calls run in a fixed order. A list is read, a row is inserted, and the list is read again
 * and expected to be one longer. Detail, type and task lists are checked after that.
 */
package hzkj.hzkj_data_library.data.presenter

import hzkj.hzkj_data_library.data.entity.ekinder.announcement.AnnouncementListModel
import hzkj.hzkj_data_library.data.entity.ekinder.announcement.AnnouncementTypeListModel
import hzkj.hzkj_data_library.data.entity.ekinder.attencestatistics.AttenceStatisticsKinderTypeListModel
import hzkj.hzkj_data_library.data.entity.ekinder.attencestatistics.AttenceStatisticsListModel
import hzkj.hzkj_data_library.data.entity.ekinder.chip.ChipInfoModel
import hzkj.hzkj_data_library.data.entity.ekinder.chip.ChipListModel
import hzkj.hzkj_data_library.data.entity.ekinder.department.DepartmentListModel
import hzkj.hzkj_data_library.data.entity.ekinder.gardenstand.GardenStandListModel
import hzkj.hzkj_data_library.data.entity.ekinder.handle.HandleListModel
import hzkj.hzkj_data_library.data.entity.ekinder.joinkinder.JoinKinderHandleListModel
import hzkj.hzkj_data_library.data.entity.ekinder.joinkinder.JoinKinderInfoModel
import hzkj.hzkj_data_library.data.entity.ekinder.joinkinder.JoinKinderListModel
import hzkj.hzkj_data_library.data.entity.ekinder.joinkinder.JoinKinderTypeListModel
import hzkj.hzkj_data_library.data.entity.ekinder.message.work.MessageWorkModel
import hzkj.hzkj_data_library.data.entity.ekinder.purchase.PurchaseHandleListModel
import hzkj.hzkj_data_library.data.entity.ekinder.purchase.PurchaseInfoModel
import hzkj.hzkj_data_library.data.entity.ekinder.purchase.PurchaseListModel
import hzkj.hzkj_data_library.data.entity.ekinder.purchase.PurchaseTypeListModel
import hzkj.hzkj_data_library.data.entity.ekinder.readtape.ReadtapeCountModel
import hzkj.hzkj_data_library.data.entity.ekinder.schedule.ScheduleIfKinderModel
import hzkj.hzkj_data_library.data.entity.ekinder.worktime.WorkTimeHandleListModel
import hzkj.hzkj_data_library.data.entity.ekinder.worktime.WorkTimeInfoModel
import hzkj.hzkj_data_library.data.entity.ekinder.worktime.WorkTimeListModel
import hzkj.hzkj_data_library.data.entity.ekinder.worktime.WorkTimeTypeListModel
import hzkj.hzkj_data_library.data.presenter.ekinder.announcement.comment.result.PresenterHzAnnouncementCommentResultImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.announcement.list.PresenterHzAnnouncementListImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.announcement.result.PresenterHzAnnouncementResultImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.announcement.type.PresenterHzAnnouncementTypeListImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.attencestatistics.list.PresenterHzAttencestatisticsListImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.attencestatistics.type.PresenterHzAttencestatisticsKinderTypeListImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.chip.info.PresenterHzChipInfoImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.chip.list.PresenterHzChipListImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.chip.result.PresenterHzChipResultImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.department.list.PresenterHzDepartmentListImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.gardenstand.list.PresenterHzGardenStandListImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.handle.count.PresenterHzHandleCountImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.handle.list.PresenterHzHandleListImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.joinkinder.handle.PresenterHzJoinKinderHandleListImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.joinkinder.info.PresenterHzJoinKinderInfoImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.joinkinder.list.PresenterHzJoinKinderListImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.joinkinder.result.PresenterHzJoinKinderResultImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.joinkinder.type.PresenterHzJoinKinderTypeListImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.message.work.list.PresenterHzWorkMessageListImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.purchase.handle.PresenterHzPurchaseHandleListImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.purchase.info.PresenterHzPurchaseInfoImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.purchase.list.PresenterHzPurchaseListImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.purchase.result.PresenterHzPurchaseResultImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.purchase.type.PresenterHzPurchaseTypeListImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.readtape.count.PresenterHzReadtapeCountImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.schedule.info.PresenterHzScheduleInfoImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.user.PresenterHzUserResultImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.worktime.handle.PresenterHzWorkTimeHandleListImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.worktime.info.PresenterHzWorkTimeInfoImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.worktime.list.PresenterHzWorkTimeListImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.worktime.result.PresenterHzWorkTimeResultImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.worktime.thing.PresenterHzWorkTimeThingsListImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.worktime.type.PresenterHzWorkTimeTypeListImpl
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ekinder.announcement.ViewAnnouncementListInterface
import hzkj.hzkj_data_library.data.view.ekinder.announcement.ViewAnnouncementTypeListInterface
import hzkj.hzkj_data_library.data.view.ekinder.attencestatistics.ViewAttencestatisticsKinderTypeListInterface
import hzkj.hzkj_data_library.data.view.ekinder.attencestatistics.ViewAttencestatisticsListInterface
import hzkj.hzkj_data_library.data.view.ekinder.chip.ViewChipInfoInterface
import hzkj.hzkj_data_library.data.view.ekinder.chip.ViewChipListInterface
import hzkj.hzkj_data_library.data.view.ekinder.department.ViewDepartmentListInterface
import hzkj.hzkj_data_library.data.view.ekinder.gardenstand.ViewGardenStandListInterface
import hzkj.hzkj_data_library.data.view.ekinder.handle.ViewHandleCountInterface
import hzkj.hzkj_data_library.data.view.ekinder.handle.ViewHandleListInterface
import hzkj.hzkj_data_library.data.view.ekinder.joinkinder.ViewJoinKinderHandleListInterface
import hzkj.hzkj_data_library.data.view.ekinder.joinkinder.ViewJoinKinderInfoInterface
import hzkj.hzkj_data_library.data.view.ekinder.joinkinder.ViewJoinKinderListInterface
import hzkj.hzkj_data_library.data.view.ekinder.joinkinder.ViewJoinKinderTypeListInterface
import hzkj.hzkj_data_library.data.view.ekinder.message.ViewWorkMessageListInterface
import hzkj.hzkj_data_library.data.view.ekinder.purchase.ViewPurchaseHandleListInterface
import hzkj.hzkj_data_library.data.view.ekinder.purchase.ViewPurchaseInfoInterface
import hzkj.hzkj_data_library.data.view.ekinder.purchase.ViewPurchaseListInterface
import hzkj.hzkj_data_library.data.view.ekinder.purchase.ViewPurchaseTypeListInterface
import hzkj.hzkj_data_library.data.view.ekinder.readtape.ViewReadtapeCountInterface
import hzkj.hzkj_data_library.data.view.ekinder.schedule.ViewScheduleKinderInfoInterface
import hzkj.hzkj_data_library.data.view.ekinder.worktime.ViewWorkTimeHandleListInterface
import hzkj.hzkj_data_library.data.view.ekinder.worktime.ViewWorkTimeInfoInterface
import hzkj.hzkj_data_library.data.view.ekinder.worktime.ViewWorkTimeListInterface
import hzkj.hzkj_data_library.data.view.ekinder.worktime.ViewWorkTimeThingsListInterface
import hzkj.hzkj_data_library.data.view.ekinder.worktime.ViewWorkTimeTypeListInterface
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.melsatia.com.ServerTest
import org.robolectric.RobolectricTestRunner

/** The library's presenters no screen starts, each called as a screen would, against the stand-in's store. */
@RunWith(RobolectricTestRunner::class)
class LibraryPresentersTest : ServerTest() {

    /** What the views heard: list sizes (or -1 for a failure), object answers and results, in order. */
    private val heard = ArrayList<Any?>()

    /**
     * heard.add returns a Boolean, so list callbacks end in .let { } to return Unit as their
     * interfaces require. A failure records -1, which no count of zero or more can equal, so a
     * failed call never passes as an empty list.
     */
    private fun size(result: Boolean, list: List<*>) = heard.add(if (result) list.size else -1)

    /**
     * Remembers how many entries heard holds now. It hands waitFor a label and the condition that
     * heard has grown past that count, then returns the entry at that index: the first answer to
     * arrive after the call. With 3 entries already recorded, it returns heard[3].
     */
    private fun next(what: String): Any? {
        val n = heard.size
        waitFor(what) { heard.size > n }
        return heard[n]
    }

    /**
     * Counts rows of the named table whose user_id, read as a string, is "1". A row with no
     * user_id gives null through ?. and is not counted. The list presenters are expected to return
     * exactly this many rows.
     */
    private fun stored(table: String) = server().table(table).count { it.get("user_id")?.asString == "1" }

    /**
     * A single result view shared by every insert, update and bind presenter. It records only the
     * boolean outcome and ignores the interface name, message and tag map.
     */
    private val results = object : ViewBaseResultInterface {
        override fun _get_base_result(_result: Boolean, _interface_name: String, _msg: String?, _fp_tag: HashMap<String, Any>?) {
            heard.add(_result)
        }
    }

    /**
     * JUnit runs this before each test, so every presenter call is made logged in.
     */
    @Before
    fun logIn() = login()

    @Test
    fun chipsAndGardenStand() {
        // The list presenter is kept in a local so the same instance can be refreshed before and
        // after the insert.
        val list = PresenterHzChipListImpl(object : ViewChipListInterface {
            override fun _get_chip_list(_result: Boolean, _interface_name: String, _model: ArrayList<ChipListModel.MsgModel.ObjModel.ListModel?>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String?, Any?>?) = size(_result, _model).let { }
        })
        // Counted before any call, so the later before + 1 checks show that exactly one row was
        // added. For example, 4 stored fragments must read back as 5 after the insert.
        val before = stored("lib_frags")
        // Refreshes with a null keyword and expects every stored fragment back. The value given to
        // let is not read; the block runs the refresh and then next.
        assertEquals(before, heard.size.let { list._get_chip_list_refresh(null); next("chips") })
        // Sends the new fragment as a JSON object, with an empty JSON array as the second
        // argument.
        PresenterHzChipResultImpl(results)._insert_chip_info("{\"name\":\"新碎片\"}", "[]")
        assertEquals(true, next("chip insert"))
        // The second refresh passes an empty keyword instead of null, and it is expected to return
        // all rows too, now including the new one.
        assertEquals(before + 1, heard.size.let { list._get_chip_list_refresh(""); next("chips again") })
        // The detail callback records only whether the lookup of fragment 1 succeeded, not any of
        // its fields.
        PresenterHzChipInfoImpl(object : ViewChipInfoInterface {
            override fun _get_chip_info(_result: Boolean, _interface_name: String, _model: ChipInfoModel.MsgModel.ObjModel?, _error: String?) { heard.add(_result) }
        })._get_chip_info(1)
        assertEquals(true, next("chip info"))
        // The garden stand list is expected to hold as many rows as the chip list after the
        // insert, which is before + 1.
        PresenterHzGardenStandListImpl(object : ViewGardenStandListInterface {
            override fun _get_gardenstand_list(_result: Boolean, _interface_name: String, _model: ArrayList<GardenStandListModel.MsgModel.ObjModel.ListModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String?, Any?>?) = size(_result, _model).let { }
        })._get_gardenstand_list_refresh()
        assertEquals(before + 1, next("garden stand"))
    }

    @Test
    fun announcements() {
        val list = PresenterHzAnnouncementListImpl(object : ViewAnnouncementListInterface {
            override fun _get_announcement_list(_result: Boolean, _interface_name: String, _model: ArrayList<AnnouncementListModel.MsgModel.ObjModel.PageModel.ListModel?>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String?, Any?>?) = size(_result, _model).let { }
        })
        // The same before-and-after pattern as the fragments, counted in lib_announcements.
        val before = stored("lib_announcements")
        list._get_announcement_list_refresh()
        assertEquals(before, next("announcements"))
        // Inserts an announcement under the first argument 1, with the body as a JSON object.
        PresenterHzAnnouncementResultImpl(results)._insert_announcement_info(1, "{\"title\":\"新公告\"}")
        assertEquals(true, next("announcement insert"))
        list._get_announcement_list_refresh()
        assertEquals(before + 1, next("announcements again"))
        // Comments on announcement 1. Only the boolean result is checked, so nothing here shows
        // where the comment is stored.
        PresenterHzAnnouncementCommentResultImpl(results)._insert_announcement_comment_info(1, "1", "收到")
        assertEquals(true, next("comment"))
        PresenterHzAnnouncementTypeListImpl(object : ViewAnnouncementTypeListInterface {
            override fun _get_announcement_type_list(_result: Boolean, _interface_name: String, _model: ArrayList<AnnouncementTypeListModel.MsgModel.ObjModel?>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String?, Any?>?) = size(_result, _model).let { }
        })._get_announcement_type_list()
        // The type list is compared with the size of the whole lib_sectors table, unfiltered by
        // user, unlike the announcement list.
        assertEquals(server().table("lib_sectors").size, next("announcement types"))
    }

    @Test
    fun joinKinder() {
        val list = PresenterHzJoinKinderListImpl(object : ViewJoinKinderListInterface {
            override fun _get_join_kinder_list(_result: Boolean, _interface_name: String, _model: ArrayList<JoinKinderListModel.MsgModel.ObjModel.ListModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) = size(_result, _model).let { }
        })
        // Counted in lib_enters. The list refresh takes no argument here.
        val before = stored("lib_enters")
        list._get_join_kinder_list_refresh()
        assertEquals(before, next("enters"))
        // Inserts through positional string and number arguments, ending with an empty JSON array
        // like the fragment insert.
        PresenterHzJoinKinderResultImpl(results)._insert_join_kinder_info(1, 1, "参观", "2", "2026-12-20", "[]")
        assertEquals(true, next("enter insert"))
        list._get_join_kinder_list_refresh()
        assertEquals(before + 1, next("enters again"))
        PresenterHzJoinKinderInfoImpl(object : ViewJoinKinderInfoInterface {
            override fun _get_join_kinder_info(_result: Boolean, _interface_name: String, _model: JoinKinderInfoModel.MsgModel.ObjModel?, _error: String?) { heard.add(_result) }
        })._get_join_kinder_info(1)
        assertEquals(true, next("enter info"))
        PresenterHzJoinKinderTypeListImpl(object : ViewJoinKinderTypeListInterface {
            override fun _get_join_kinder_type_list(_result: Boolean, _interface_name: String, _model: ArrayList<JoinKinderTypeListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) = size(_result, _model).let { }
        })._get_join_kinder_type_list()
        // The type list is expected to match every row of lib_processes. The purchase and
        // work-time type lists below are checked against the same table.
        assertEquals(server().table("lib_processes").size, next("enter types"))
        PresenterHzJoinKinderHandleListImpl(object : ViewJoinKinderHandleListInterface {
            override fun _get_join_kinder_handle_list(_result: Boolean, _interface_name: String, _model: ArrayList<JoinKinderHandleListModel.MsgModel.ObjModel.ListModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) = size(_result, _model).let { }
        })._get_join_kinder_handle_list_refresh(1)
        assertEquals(1, next("enter tasks"))
    }

    @Test
    fun purchases() {
        val list = PresenterHzPurchaseListImpl(object : ViewPurchaseListInterface {
            override fun _get_purchase_list(_result: Boolean, _interface_name: String, _model: ArrayList<PurchaseListModel.MsgModel.ObjModel.ListModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) = size(_result, _model).let { }
        })
        // Unlike the other lists, the purchase refresh takes an argument, 1, and both refreshes
        // pass the same value, so before and before + 1 are read under the same filter.
        val before = stored("lib_purchases")
        list._get_purchase_list_refresh(1)
        assertEquals(before, next("purchases"))
        PresenterHzPurchaseResultImpl(results)._insert_purchase_info(1, 1, "投影仪", "教室用", "自筹", "3000", "[]")
        assertEquals(true, next("purchase insert"))
        list._get_purchase_list_refresh(1)
        assertEquals(before + 1, next("purchases again"))
        PresenterHzPurchaseInfoImpl(object : ViewPurchaseInfoInterface {
            // This callback records the app_project field rather than the result, so the assertion
            // checks the content of purchase 1 and not just that the call succeeded.
            override fun _get_purchase_info(_result: Boolean, _interface_name: String, _model: PurchaseInfoModel.MsgModel.ObjModel?, _error: String?) { heard.add(_model?.app_project) }
        })._get_purchase_info(1)
        assertEquals("教具采购", next("purchase info"))
        PresenterHzPurchaseTypeListImpl(object : ViewPurchaseTypeListInterface {
            override fun _get_purchase_type_list(_result: Boolean, _interface_name: String, _model: ArrayList<PurchaseTypeListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) = size(_result, _model).let { }
        })._get_purchase_type_list(1)
        assertEquals(server().table("lib_processes").size, next("purchase types"))
        PresenterHzPurchaseHandleListImpl(object : ViewPurchaseHandleListInterface {
            override fun _get_purchase_handle_list(_result: Boolean, _interface_name: String, _model: ArrayList<PurchaseHandleListModel.MsgModel.ObjModel.ListModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) = size(_result, _model).let { }
        })._get_purchase_handle_list_refresh(2)
        assertEquals(1, next("purchase tasks"))
    }

    @Test
    fun workTime() {
        val list = PresenterHzWorkTimeListImpl(object : ViewWorkTimeListInterface {
            override fun _get_work_time_list(_result: Boolean, _interface_name: String, _model: ArrayList<WorkTimeListModel.MsgModel.ObjModel.ListModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) = size(_result, _model).let { }
        })
        // Counted in lib_extra_works. The inserted row is read back below by id.
        val before = stored("lib_extra_works")
        list._get_work_time_list_refresh()
        assertEquals(before, next("work time"))
        // The JSON body sets apply_day to "1". That value is what the detail read at before + 1
        // must return.
        PresenterHzWorkTimeResultImpl(results)._insert_work_time_info("1", "{\"apply_day\":\"1\"}")
        assertEquals(true, next("work time insert"))
        list._get_work_time_list_refresh()
        assertEquals(before + 1, next("work time again"))
        // One detail presenter is reused for three reads. Its callback records apply_day, so each
        // read checks a stored field and not only success.
        val workTimeInfo = PresenterHzWorkTimeInfoImpl(object : ViewWorkTimeInfoInterface {
            override fun _get_work_time_info(_result: Boolean, _interface_name: String, _model: WorkTimeInfoModel.MsgModel.ObjModel?, _error: String?) { heard.add(_model?.apply_day) }
        })
        // Reads row 2 with second argument 1. Its apply_day is expected to be "2" before any
        // update.
        workTimeInfo._get_work_time_info(2, 1)
        assertEquals("2", next("work time info"))
        // Relies on the new row taking id before + 1. For example, with 3 stored rows the insert
        // gets id 4, and reading id 4 must give back the "1" that was sent.
        workTimeInfo._get_work_time_info(before + 1, 1)
        assertEquals("1", next("the inserted work time")) // its extraWorkObj's fields, under its id
        // Only the JSON is passed, and it names the row to change through extra_work_id 2 and sets
        // apply_day to "3".
        PresenterHzWorkTimeResultImpl(results)._update_work_time_info("{\"extra_work_id\":2,\"apply_day\":\"3\"}")
        assertEquals(true, next("work time update")) // the row's id travels inside extraWorkObj
        // Re-reads row 2 with the same arguments as the first read. The answer changing from "2"
        // to "3" shows the update reached the stored row.
        workTimeInfo._get_work_time_info(2, 1)
        assertEquals("3", next("the updated work time"))
        PresenterHzWorkTimeTypeListImpl(object : ViewWorkTimeTypeListInterface {
            override fun _get_work_time_type_list(_result: Boolean, _interface_name: String, _model: ArrayList<WorkTimeTypeListModel.MsgModel.ObjModel.ProcessListModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) = size(_result, _model).let { }
        })._get_work_time_type_list()
        // Work-time types are compared with the full lib_processes table, like the enter and
        // purchase types.
        assertEquals(server().table("lib_processes").size, next("work time types"))
        // The things list reuses the leave-cause model of the type list and is compared with the
        // full lib_leave_causes table.
        PresenterHzWorkTimeThingsListImpl(object : ViewWorkTimeThingsListInterface {
            override fun _get_work_time_things_list(_result: Boolean, _interface_name: String, _model: ArrayList<WorkTimeTypeListModel.MsgModel.ObjModel.LeaveCauseListModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) = size(_result, _model).let { }
        })._get_work_time_things_list()
        assertEquals(server().table("lib_leave_causes").size, next("leave causes"))
        PresenterHzWorkTimeHandleListImpl(object : ViewWorkTimeHandleListInterface {
            override fun _get_work_time_handle_list(_result: Boolean, _interface_name: String, _model: ArrayList<WorkTimeHandleListModel.MsgModel.ObjModel.ListModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) = size(_result, _model).let { }
        })._get_work_time_handle_list_refresh(1)
        assertEquals(1, next("work time tasks"))
    }

    @Test
    fun handlesMessagesDepartmentsAttendanceReadtapeSchedule() {
        PresenterHzHandleListImpl(object : ViewHandleListInterface {
            override fun _get_handle_list(_result: Boolean, _interface_name: String, _model: ArrayList<HandleListModel.MsgModel.ObjModel.ListModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String?, Any?>?) = size(_result, _model).let { }
        })._get_handle_list_refresh()
        // The handle list is expected to return every lib_tasks row owned by user "1".
        assertEquals(stored("lib_tasks"), next("handles"))
        PresenterHzHandleCountImpl(object : ViewHandleCountInterface {
            // The count view receives one object rather than a list and records the size of its
            // list field. If that field is null, null is recorded and the assertion fails instead
            // of passing as zero.
            override fun _get_handle_count(_result: Boolean, _interface_name: String, _model: HandleListModel.MsgModel.ObjModel, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String?, Any?>?) { heard.add(_model.list?.size) }
        })._get_handle_list_count()
        assertEquals(stored("lib_tasks"), next("handle count"))
        PresenterHzWorkMessageListImpl(object : ViewWorkMessageListInterface {
            // Records the message titles rather than a count, so the assertion checks both which
            // messages come back and their order.
            override fun _get_work_message_list(_result: Boolean, _interface_name: String, _model: ArrayList<MessageWorkModel.MsgModel.ObjModel.ListModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) = heard.add(_model.map { it.msg_title }).let { }
        })._get_message_list_refresh()
        // Exactly these two titles are expected, in this order. A third message or a swapped order
        // fails the test.
        assertEquals(listOf("合同待审批", "奖金已分配"), next("work messages"))
        PresenterHzDepartmentListImpl(object : ViewDepartmentListInterface {
            override fun _get_department_list(_result: Boolean, _interface_name: String, _model: ArrayList<DepartmentListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String?, Any?>?) = size(_result, _model).let { }
        })._get_department_list()
        // Departments are compared with the whole orgs table, unfiltered by user.
        assertEquals(server().table("orgs").size, next("departments"))
        PresenterHzAttencestatisticsKinderTypeListImpl(object : ViewAttencestatisticsKinderTypeListInterface {
            override fun _get_attence_statistics_kinder_type_list(_result: Boolean, _interface_name: String, _model: ArrayList<AttenceStatisticsKinderTypeListModel.MsgModel.ObjModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String?, Any?>?) = size(_result, _model).let { }
        })._get_attence_statistics_kinder_type_list()
        // Attendance classes are compared with the whole lib_attend_orgs table.
        assertEquals(server().table("lib_attend_orgs").size, next("attendance classes"))
        // The statistics, read tape and schedule callbacks record only the boolean result, so
        // these calls are checked for success and not for content.
        PresenterHzAttencestatisticsListImpl(object : ViewAttencestatisticsListInterface {
            override fun _get_attence_statistics_list(_result: Boolean, _interface_name: String, _model: AttenceStatisticsListModel.MsgModel.ObjModel, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String?, Any?>?) { heard.add(_result) }
        })._get_attence_statistics_list("2", "0")
        assertEquals(true, next("attendance"))
        PresenterHzReadtapeCountImpl(object : ViewReadtapeCountInterface {
            override fun _get_readtape_count(_result: Boolean, _interface_name: String, _model: ReadtapeCountModel.MsgModel.ObjModel, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) { heard.add(_result) }
        })._get_readtape_list_count()
        assertEquals(true, next("read tape"))
        PresenterHzScheduleInfoImpl(object : ViewScheduleKinderInfoInterface {
            override fun _get_schedule_kinder_info(_result: Boolean, _interface_name: String, _model: ScheduleIfKinderModel.MsgModel?, _error: String?) { heard.add(_result) }
        })._get_schedule_has_kinder_info()
        assertEquals(true, next("public schedule"))
        // The device bind passes an empty third argument and goes through the shared result view.
        PresenterHzUserResultImpl(results)._insert_user_device("device-1", "android", "", "sale")
        assertEquals(true, next("device bind"))
        // Beyond the result, the token must be stored in the push_token field of the first users
        // row.
        assertEquals("device-1", server().table("users")[0].get("push_token").asString)
    }
}
