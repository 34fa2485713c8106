/*
 * Declares an interface with no members, so a class can implement it without adding any methods.
 */
package hzkj.hzkj_data_library.data.presenter.user.update

interface PresenterUpdateUserInterface {
}
