/*
 * Stand-in for co.nedim.maildroidx (MaildroidX), which no package registry serves: a small
 * replacement written from this app's calls, sending through Jakarta Mail (Angus Mail).
 * This file: the body types a mail can be sent as.
 */
package co.nedim.maildroidx

enum class MaildroidXType {
    HTML,
    PLAIN
}
