// Stand-in for JEI's IIngredientType (JEI is not available here): a kind of ingredient, known by its class.
package mezz.jei.api.ingredients;

public interface IIngredientType<T> {
    Class<? extends T> getIngredientClass();
}
