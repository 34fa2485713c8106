package hzkj.hzkj_data_library.data.model.ekinder.chat

/*** 聊天（群聊）: the same bridge calls; the map's _interface_name names the org-chat endpoints ***/
class ModelHzGroupChatImpl : ModelHzChatImpl()
