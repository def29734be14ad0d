/*
 * Holds a title and a money string; toString prints both fields.
 */
package app.shop.model

data class TestKotlinBean(var title: String, var money: String) {

    override fun toString(): String {
        return "TestKotlinBean(title=" + title + ", money=" + money + ")"
    }
}
