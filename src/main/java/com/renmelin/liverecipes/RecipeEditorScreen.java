/*
 * Provides a client-side screen for composing crafting recipes by moving items into a
 * three-by-three grid and a result slot, then sending the recipe through LiveRecipesNetwork. The
 * left panel is a searchable catalog that switches between every registered item and the recipe
 * summaries passed in. The right panel holds the recipe ID, the shaped toggle, the grid, the
 * result and the count controls. The mouse handlers move a single-count carried stack between
 * catalog, grid and result, and render draws the same geometry that the hit-test helpers read, so
 * both depend on the layout fields set in init. showServerStatus and updateRecipeCatalog let
 * outside code change the status line and replace the recipe list.
 */
package com.renmelin.liverecipes;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * Keeps all editor state in fields rather than in widgets, so init can recreate the widgets on
 * resize without losing the draft recipe.
 */
@OnlyIn(Dist.CLIENT)
final class RecipeEditorScreen extends Screen {
    private static final int BACKGROUND = -15394784;
    private static final int PANEL = -350017485;
    private static final int PANEL_BORDER = -11511448;
    private static final int SLOT = -13551547;
    private static final int SLOT_HOVER = -11312006;
    private static final int ACCENT = -10238030;
    private static final int TEXT = -854792;
    private static final int MUTED = -5524286;
    /**
     * Catalog tiles and slot frames are TILE pixels square, while grid slots sit CRAFT_STRIDE
     * apart, which leaves a two-pixel gap between frames.
     */
    private static final int TILE = 22;
    private static final int CRAFT_STRIDE = 24;

    /**
     * Holds every registered item except air, sorted by registry ID; it is filled once in the
     * constructor, and visibleItems is the filtered view that the catalog draws and hit-tests.
     */
    private final List<ItemStack> allItems = new ArrayList<>();
    private final List<ItemStack> visibleItems = new ArrayList<>();
    /**
     * Catalog indices refer to whichever visible list matches showingRecipes, so the two lists
     * must never be mixed up when indexing.
     */
    private final List<RecipeSummary> allRecipes = new ArrayList<>();
    private final List<RecipeSummary> visibleRecipes = new ArrayList<>();
    /**
     * Stores the grid in row-major order: index % 3 is the column and index / 3 the row, so index
     * 5 is the right slot of the middle row. Entries are never null, and an empty slot holds
     * ItemStack.EMPTY.
     */
    private final ItemStack[] ingredients = new ItemStack[9];
    private EditBox searchBox;
    private EditBox recipeIdBox;
    private Button modeButton;
    private Button catalogModeButton;
    private Button removeButton;
    private Button saveButton;
    /**
     * The result item is kept at count one, and the produced amount lives separately in
     * resultCount.
     */
    private ItemStack result = ItemStack.EMPTY;
    /**
     * Holds the stack attached to the cursor, always a count-one copy, or EMPTY when nothing is
     * carried. It stays carried after being placed, so one pick can fill several slots.
     */
    private ItemStack carried = ItemStack.EMPTY;
    private boolean shaped = true;
    private boolean showingRecipes;
    /**
     * True while a recipe loaded from the catalog is being edited; it locks the ID box, enables
     * Remove and makes save send an update.
     */
    private boolean editingExisting;
    /**
     * Set by the first press of Remove; the request is sent only on a second press while this is
     * still true.
     */
    private boolean pendingRemoval;
    /**
     * True after a left click picks up a catalog item, so that releasing over a grid or result
     * slot drops the item there.
     */
    private boolean draggingCatalogItem;
    private int resultCount = 1;
    /**
     * Index of the first catalog row shown; filterItems resets it to zero.
     */
    private int scrollRow;
    private int catalogX;
    private int catalogWidth;
    private int editorX;
    private int editorWidth;
    private int catalogGridY;
    private int catalogColumns;
    private int catalogRows;
    private int craftX;
    private int craftY;
    private int resultX;
    private int resultY;
    /**
     * Holds the status text and its color, drawn at the bottom of the editor panel; error,
     * showServerStatus and the action methods overwrite both.
     */
    private Component status = Component.translatable("status.liverecipes.drag_items");
    private int statusColor = MUTED;
    /**
     * ID of the recipe being edited, or empty while drafting a new one; it also marks which
     * catalog entry is underlined.
     */
    private String selectedRecipeId = "";

    /**
     * Recipes are copied in the given order; updateRecipeCatalog sorts later lists by ID.
     */
    RecipeEditorScreen(final List<RecipeSummary> recipes) {
        super(Component.translatable("screen.liverecipes.title"));
        // Fills the grid with EMPTY so that later code can call isEmpty on every slot without null
        // checks.
        for (int index = 0; index < this.ingredients.length; index++) {
            this.ingredients[index] = ItemStack.EMPTY;
        }
        // Builds the item catalog once from the registry, keeping the default stack of each item
        // and ordering by the full namespace:path string.
        BuiltInRegistries.ITEM.stream()
                .filter(item -> item != Items.AIR)
                .map(Item::getDefaultInstance)
                .filter(stack -> !stack.isEmpty())
                .sorted(Comparator.comparing(stack -> BuiltInRegistries.ITEM.getKey(stack.getItem()).toString()))
                .forEach(this.allItems::add);
        this.visibleItems.addAll(this.allItems);
        this.allRecipes.addAll(recipes);
        this.visibleRecipes.addAll(recipes);
    }

    /**
     * Runs on the first open and again on every resize, recomputing the layout from width and
     * height and recreating every widget. The search text and the recipe ID are read from the old
     * widgets first, so the draft survives the rebuild.
     */
    @Override
    protected void init() {
        final String previousSearch = this.searchBox == null ? "" : this.searchBox.getValue();
        // On the first open the box does not exist yet, so the ID comes from the selected recipe
        // when editing and from the default name otherwise.
        final String previousRecipeId = this.recipeIdBox == null
                ? (this.editingExisting ? this.selectedRecipeId : "liverecipes:nomedareceita")
                : this.recipeIdBox.getValue();
        this.catalogX = 10;
        // The catalog takes half of the width left after the margins, clamped to 135..330 pixels.
        // For a 400-wide screen, (400 - 30) / 2 = 185, which gives editorX = 205 and editorWidth =
        // 185.
        this.catalogWidth = Math.max(135, Math.min(330, (this.width - 30) / 2));
        this.editorX = this.catalogX + this.catalogWidth + 10;
        this.editorWidth = Math.max(120, this.width - this.editorX - 10);
        this.catalogGridY = 68;
        // Counts whole tiles that fit, with at least one column and two rows. With catalogWidth
        // 185 and height 240 this gives (185 - 16) / 22 = 7 columns and (240 - 68 - 24) / 22 = 6
        // rows.
        this.catalogColumns = Math.max(1, (this.catalogWidth - 16) / TILE);
        this.catalogRows = Math.max(2, (this.height - this.catalogGridY - 24) / TILE);

        this.searchBox = new EditBox(
                this.font, this.catalogX + 8, 39, this.catalogWidth - 16, 20,
                Component.translatable("screen.liverecipes.search"));
        this.searchBox.setHint(Component.translatable("screen.liverecipes.search_hint"));
        // Every edit of the search text re-filters whichever list the catalog is currently
        // showing.
        this.searchBox.setResponder(this::filterItems);
        this.searchBox.setValue(previousSearch);
        this.addRenderableWidget(this.searchBox);

        // Switching between items and recipes clears the query; the explicit filterItems call
        // rebuilds the list for the new mode and sets scrollRow back to zero.
        this.catalogModeButton = this.addRenderableWidget(Button.builder(this.catalogModeLabel(), button -> {
            this.showingRecipes = !this.showingRecipes;
            button.setMessage(this.catalogModeLabel());
            this.searchBox.setValue("");
            this.filterItems("");
        }).bounds(this.catalogX + this.catalogWidth - 89, 17, 80, 18).build());

        this.recipeIdBox = new EditBox(
                this.font, this.editorX + 8, 39, this.editorWidth - 16, 20,
                Component.translatable("screen.liverecipes.recipe_id"));
        this.recipeIdBox.setValue(previousRecipeId);
        this.recipeIdBox.setMaxLength(128);
        // An existing recipe's ID stays fixed, so an update always targets the recipe that was
        // loaded.
        this.recipeIdBox.setEditable(!this.editingExisting);
        this.addRenderableWidget(this.recipeIdBox);

        final int modeWidth = Math.min(126, this.editorWidth - 16);
        this.modeButton = this.addRenderableWidget(Button.builder(this.modeLabel(), button -> {
            this.shaped = !this.shaped;
            button.setMessage(this.modeLabel());
        }).bounds(this.editorX + 8, 66, modeWidth, 20).build());

        // Places the top of the grid at a third of the height, kept within 103..126, and lines the
        // result slot up with the grid's middle row. At height 240 the grid starts at 103 and the
        // result at 127.
        this.craftY = Math.max(103, Math.min(126, this.height / 3));
        this.craftX = this.editorX + 10;
        this.resultX = this.editorX + this.editorWidth - TILE - 10;
        this.resultY = this.craftY + CRAFT_STRIDE;
        // The count buttons sit just under the result, but they are pushed up so they stay at
        // least 58 pixels above the bottom edge.
        final int countY = Math.min(this.height - 58, this.resultY + 31);
        // Minus never lowers the count below one.
        this.addRenderableWidget(Button.builder(Component.literal("\u2212"), button -> this.resultCount = Math.max(1, this.resultCount - 1))
                .bounds(this.resultX - 2, countY, 20, 18).build());
        this.addRenderableWidget(Button.builder(Component.literal("+"), button -> {
          // With no result the cap is 64; otherwise the count cannot pass the item's maximum stack
          // size.
          final int maximum = this.result.isEmpty() ? 64 : this.result.getMaxStackSize();
          this.resultCount = Math.min(maximum, this.resultCount + 1);
        }).bounds(this.resultX + 20, countY, 20, 18).build());

        final int bottomY = this.height - 30;
        final int gap = 3;
        // Three equal buttons share the editor width minus the margins and two gaps, each at least
        // 34 pixels wide.
        final int buttonWidth = Math.max(34, (this.editorWidth - 16 - gap * 2) / 3);
        this.addRenderableWidget(Button.builder(Component.translatable("button.liverecipes.new"), button -> this.newRecipe())
                .bounds(this.editorX + 8, bottomY, buttonWidth, 20).build());
        this.removeButton = this.addRenderableWidget(Button.builder(Component.translatable("button.liverecipes.remove"), button -> this.removeRecipe())
                .bounds(this.editorX + 8 + buttonWidth + gap, bottomY, buttonWidth, 20).build());
        // The state of Remove and the save label follow editingExisting, so a rebuild keeps them
        // matching the current draft.
        this.removeButton.active = this.editingExisting;
        this.saveButton = this.addRenderableWidget(Button.builder(Component.translatable(
                        this.editingExisting ? "button.liverecipes.update" : "button.liverecipes.create"), button -> this.saveRecipe())
                .bounds(this.editorX + 8 + (buttonWidth + gap) * 2, bottomY, buttonWidth, 20).build());
    }

    private Component modeLabel() {
        return Component.translatable(this.shaped ? "button.liverecipes.shaped" : "button.liverecipes.shapeless");
    }

    private Component catalogModeLabel() {
        return Component.translatable(this.showingRecipes ? "button.liverecipes.view_items" : "button.liverecipes.view_recipes");
    }

    /**
     * Rebuilds only the list for the current catalog mode from its full list and leaves the other
     * list as it was. The lowercased, trimmed query is matched against lowercased display names
     * and against the IDs, and a blank query keeps every entry.
     */
    private void filterItems(final String query) {
        final String normalized = query.toLowerCase(Locale.ROOT).trim();
        if (this.showingRecipes) {
            this.visibleRecipes.clear();
            for (final RecipeSummary recipe : this.allRecipes) {
                // A recipe whose result ID is not a registered item can still match by recipe ID
                // or result ID, but never by name.
                final ItemStack output = stackFromId(recipe.resultId());
                final String name = output.isEmpty() ? "" : output.getHoverName().getString().toLowerCase(Locale.ROOT);
                if (normalized.isEmpty() || recipe.id().contains(normalized)
                        || recipe.resultId().contains(normalized) || name.contains(normalized)) {
                    this.visibleRecipes.add(recipe);
                }
            }
        } else {
            this.visibleItems.clear();
            for (final ItemStack stack : this.allItems) {
                final ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
                final String name = stack.getHoverName().getString().toLowerCase(Locale.ROOT);
                if (normalized.isEmpty() || name.contains(normalized) || id.toString().contains(normalized)) {
                    this.visibleItems.add(stack);
                }
            }
        }
        // Resetting the scroll keeps the first visible row inside the new list, which may be
        // shorter.
        this.scrollRow = 0;
    }

    /**
     * Draws in layers: the background and panels, then catalog and editor content, then widgets
     * through super.render, then tooltips, and the carried item last so it sits above everything.
     */
    @Override
    public void render(final GuiGraphics graphics, final int mouseX, final int mouseY, final float partialTick) {
        graphics.fill(0, 0, this.width, this.height, BACKGROUND);
        this.panel(graphics, this.catalogX, 12, this.catalogWidth, this.height - 20);
        this.panel(graphics, this.editorX, 12, this.editorWidth, this.height - 20);
        graphics.drawString(this.font, Component.translatable(this.showingRecipes ? "screen.liverecipes.recipes" : "screen.liverecipes.items"),
                this.catalogX + 8, 22, ACCENT, false);
        graphics.drawString(this.font, Component.translatable("screen.liverecipes.recipe"),
                this.editorX + 8, 22, ACCENT, false);

        this.renderCatalog(graphics, mouseX, mouseY);
        this.renderRecipe(graphics, mouseX, mouseY);
        super.render(graphics, mouseX, mouseY, partialTick);
        final int catalogIndex = this.catalogIndexAt(mouseX, mouseY);
        // Recipe entries get a tooltip with the recipe ID and the result name. No tooltip of
        // either kind is shown while an item is carried.
        if (this.showingRecipes && catalogIndex >= 0 && this.carried.isEmpty()) {
            final RecipeSummary recipe = this.visibleRecipes.get(catalogIndex);
            final ItemStack output = stackFromId(recipe.resultId());
            graphics.renderTooltip(this.font, List.of(
                            Component.literal(recipe.id()).withStyle(ChatFormatting.AQUA),
                            output.getHoverName(),
                            Component.translatable("tooltip.liverecipes.edit_or_remove")
                                    .withStyle(ChatFormatting.GRAY)),
                    Optional.empty(), output, mouseX, mouseY);
        } else {
            final ItemStack hovered = this.hoveredStack(mouseX, mouseY);
            if (!hovered.isEmpty() && this.carried.isEmpty()) {
                graphics.renderTooltip(this.font, hovered, mouseX, mouseY);
            }
        }
        if (!this.carried.isEmpty()) {
            // The offset of 8 centres the 16-pixel item icon on the cursor.
            graphics.renderItem(this.carried, mouseX - 8, mouseY - 8);
            graphics.renderItemDecorations(this.font, this.carried, mouseX - 8, mouseY - 8);
        }
    }

    @Override
    public void renderBackground(final GuiGraphics graphics, final int mouseX, final int mouseY, final float partialTick) {
        // The full-screen background is drawn in render().
    }

    /**
     * Draws only the entries of the visible window, from scrollRow * columns through rows *
     * columns more, cut at the list end. With 7 columns, 6 rows and scrollRow 3, indices 21..62
     * are drawn.
     */
    private void renderCatalog(final GuiGraphics graphics, final int mouseX, final int mouseY) {
        final int entryCount = this.showingRecipes ? this.visibleRecipes.size() : this.visibleItems.size();
        final int start = this.scrollRow * this.catalogColumns;
        final int end = Math.min(entryCount, start + this.catalogRows * this.catalogColumns);
        for (int index = start; index < end; index++) {
            final int local = index - start;
            // local % columns gives the column and local / columns the row within the window, each
            // step TILE pixels.
            final int x = this.catalogX + 8 + local % this.catalogColumns * TILE;
            final int y = this.catalogGridY + local / this.catalogColumns * TILE;
            final boolean hovered = inside(mouseX, mouseY, x, y, TILE - 2, TILE - 2);
            this.slot(graphics, x, y, hovered);
            final ItemStack stack = this.showingRecipes
                    ? stackFromId(this.visibleRecipes.get(index).resultId())
                    : this.visibleItems.get(index);
            graphics.renderItem(stack, x + 2, y + 2);
            // Underlines the entry whose ID matches the recipe being edited.
            if (this.showingRecipes && this.visibleRecipes.get(index).id().equals(this.selectedRecipeId)) {
                graphics.fill(x, y + TILE - 3, x + TILE - 2, y + TILE - 1, ACCENT);
            }
        }
        // Uses ceiling division, so 100 entries in 7 columns need 15 rows. The scrollbar appears
        // only when those rows exceed what the panel shows.
        final int totalRows = Math.max(1, (entryCount + this.catalogColumns - 1) / this.catalogColumns);
        if (totalRows > this.catalogRows) {
            final int trackX = this.catalogX + this.catalogWidth - 5;
            final int trackHeight = this.catalogRows * TILE;
            graphics.fill(trackX, this.catalogGridY, trackX + 2, this.catalogGridY + trackHeight, -13288119);
            // Makes the thumb length proportional to the visible fraction, at least 12 pixels, and
            // its offset proportional to scrollRow / maxScroll. With 6 of 15 rows visible, a track
            // height of 132 gives a 52-pixel thumb, which reaches the bottom of the track at
            // scrollRow 9.
            final int thumbHeight = Math.max(12, trackHeight * this.catalogRows / totalRows);
            final int maxScroll = totalRows - this.catalogRows;
            final int thumbY = this.catalogGridY + (trackHeight - thumbHeight) * this.scrollRow / Math.max(1, maxScroll);
            graphics.fill(trackX, thumbY, trackX + 2, thumbY + thumbHeight, ACCENT);
        }
    }

    /**
     * Draws the editor side using the same grid and result coordinates that ingredientIndexAt and
     * mouseClicked test.
     */
    private void renderRecipe(final GuiGraphics graphics, final int mouseX, final int mouseY) {
        graphics.drawString(this.font, Component.translatable("screen.liverecipes.recipe_id_label"),
                this.editorX + 8, 30, MUTED, false);
        graphics.drawString(this.font, Component.translatable("screen.liverecipes.crafting_table"),
                this.craftX, this.craftY - 14, TEXT, false);
        // Slot i goes to column i % 3 and row i / 3, CRAFT_STRIDE apart, matching the order of the
        // ingredients array.
        for (int index = 0; index < 9; index++) {
            final int x = this.craftX + index % 3 * CRAFT_STRIDE;
            final int y = this.craftY + index / 3 * CRAFT_STRIDE;
            this.slot(graphics, x, y, inside(mouseX, mouseY, x, y, TILE, TILE));
            if (!this.ingredients[index].isEmpty()) {
                graphics.renderItem(this.ingredients[index], x + 3, y + 3);
            }
        }

        final int arrowStart = this.craftX + CRAFT_STRIDE * 3 + 4;
        final int arrowEnd = this.resultX - 5;
        final int arrowY = this.resultY + 10;
        // The arrow between grid and result is skipped when the editor is too narrow to leave room
        // for it.
        if (arrowEnd > arrowStart) {
            graphics.fill(arrowStart, arrowY - 1, arrowEnd, arrowY + 1, ACCENT);
            graphics.fill(arrowEnd - 4, arrowY - 4, arrowEnd, arrowY + 4, ACCENT);
        }
        graphics.drawCenteredString(this.font, Component.translatable("screen.liverecipes.result"),
                this.resultX + TILE / 2, this.resultY - 14, TEXT);
        this.slot(graphics, this.resultX, this.resultY, inside(mouseX, mouseY, this.resultX, this.resultY, TILE, TILE));
        if (!this.result.isEmpty()) {
            graphics.renderItem(this.result, this.resultX + 3, this.resultY + 3);
            // The count overlay is drawn from a temporary copy, because result itself stays at
            // count one.
            if (this.resultCount > 1) {
                graphics.renderItemDecorations(this.font, this.result.copyWithCount(this.resultCount), this.resultX + 3, this.resultY + 3);
            }
        }
        graphics.drawCenteredString(this.font, Component.translatable("screen.liverecipes.quantity", this.resultCount),
                this.resultX + 19, this.resultY + 23, MUTED);

        final int statusY = this.height - 43;
        // Cuts the status text to the editor width so that long messages stay inside the panel.
        final String clipped = this.font.plainSubstrByWidth(this.status.getString(), Math.max(20, this.editorWidth - 16));
        graphics.drawString(this.font, clipped, this.editorX + 8, statusY, this.statusColor, false);
    }

    /**
     * Fills a border-colored rectangle and then the inner area inset by one pixel, leaving a
     * one-pixel frame.
     */
    private void panel(final GuiGraphics graphics, final int x, final int y, final int panelWidth, final int panelHeight) {
        graphics.fill(x, y, x + panelWidth, y + panelHeight, PANEL_BORDER);
        graphics.fill(x + 1, y + 1, x + panelWidth - 1, y + panelHeight - 1, PANEL);
    }

    /**
     * Same framing as panel, switching both colors while the slot is hovered.
     */
    private void slot(final GuiGraphics graphics, final int x, final int y, final boolean hovered) {
        graphics.fill(x, y, x + TILE, y + TILE, hovered ? ACCENT : PANEL_BORDER);
        graphics.fill(x + 1, y + 1, x + TILE - 1, y + TILE - 1, hovered ? SLOT_HOVER : SLOT);
    }

    /**
     * Tests the regions in the order catalog, grid, result and consumes the click in the first one
     * hit; all other clicks go to the widgets.
     */
    @Override
    public boolean mouseClicked(final double mouseX, final double mouseY, final int button) {
        final int catalogIndex = this.catalogIndexAt(mouseX, mouseY);
        if (catalogIndex >= 0) {
            if (this.showingRecipes) {
                // In recipe mode a click loads that recipe into the editor, which also switches
                // the catalog back to items.
                this.loadRecipe(this.visibleRecipes.get(catalogIndex));
            } else {
                this.carried = this.visibleItems.get(catalogIndex).copyWithCount(1);
                // Any button picks the item up, but only a left click arms drop-on-release; after
                // a right click the item stays on the cursor until a slot is clicked.
                this.draggingCatalogItem = button == 0;
            }
            return true;
        }

        final int ingredientIndex = this.ingredientIndexAt(mouseX, mouseY);
        if (ingredientIndex >= 0) {
            // On a grid slot a right click clears it and a carried item is copied in. With an
            // empty hand, a click picks up a copy of the slot's item without clearing the slot.
            if (button == 1) {
                this.ingredients[ingredientIndex] = ItemStack.EMPTY;
            } else if (!this.carried.isEmpty()) {
                this.ingredients[ingredientIndex] = this.carried.copyWithCount(1);
            } else if (!this.ingredients[ingredientIndex].isEmpty()) {
                this.carried = this.ingredients[ingredientIndex].copyWithCount(1);
            }
            return true;
        }

        if (inside(mouseX, mouseY, this.resultX, this.resultY, TILE, TILE)) {
            if (button == 1) {
                this.result = ItemStack.EMPTY;
            } else if (!this.carried.isEmpty()) {
                this.result = this.carried.copyWithCount(1);
                // Placing a new result lowers resultCount to the item's stack limit, so a count of
                // 64 becomes 16 for an item that stacks to 16.
                this.resultCount = Math.min(this.resultCount, this.result.getMaxStackSize());
            } else if (!this.result.isEmpty()) {
                this.carried = this.result.copyWithCount(1);
            }
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    /**
     * Completes a left-button drag from the catalog by copying the carried item into the slot
     * under the cursor. The carried stack itself is kept, and the event still reaches the widgets.
     */
    @Override
    public boolean mouseReleased(final double mouseX, final double mouseY, final int button) {
        if (this.draggingCatalogItem && button == 0) {
            final int ingredientIndex = this.ingredientIndexAt(mouseX, mouseY);
            if (ingredientIndex >= 0) {
                this.ingredients[ingredientIndex] = this.carried.copyWithCount(1);
            } else if (inside(mouseX, mouseY, this.resultX, this.resultY, TILE, TILE)) {
                this.result = this.carried.copyWithCount(1);
                this.resultCount = Math.min(this.resultCount, this.result.getMaxStackSize());
            }
            this.draggingCatalogItem = false;
        }
        return super.mouseReleased(mouseX, mouseY, button);
    }

    /**
     * Scrolls one catalog row per wheel event, whatever its size, and wheel up (positive scrollY)
     * moves toward row zero. The row is clamped to 0..totalRows - catalogRows, so a list that fits
     * stays at zero.
     */
    @Override
    public boolean mouseScrolled(final double mouseX, final double mouseY, final double scrollX, final double scrollY) {
        if (inside(mouseX, mouseY, this.catalogX, this.catalogGridY, this.catalogWidth, this.catalogRows * TILE)) {
            final int entryCount = this.showingRecipes ? this.visibleRecipes.size() : this.visibleItems.size();
            final int totalRows = (entryCount + this.catalogColumns - 1) / this.catalogColumns;
            final int maxScroll = Math.max(0, totalRows - this.catalogRows);
            this.scrollRow = Math.max(0, Math.min(maxScroll, this.scrollRow - (int) Math.signum(scrollY)));
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public boolean keyPressed(final int keyCode, final int scanCode, final int modifiers) {
        // 256 is the Escape key: drop the carried item instead of closing the screen.
        if (keyCode == 256 && !this.carried.isEmpty()) {
            this.carried = ItemStack.EMPTY;
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    /**
     * Empties the grid, result and cursor and resets the count, but leaves the shaped mode, the ID
     * box and the editing flags untouched.
     */
    private void clearRecipe() {
        for (int index = 0; index < this.ingredients.length; index++) {
            this.ingredients[index] = ItemStack.EMPTY;
        }
        this.result = ItemStack.EMPTY;
        this.carried = ItemStack.EMPTY;
        this.resultCount = 1;
        this.status = Component.translatable("status.liverecipes.grid_cleared");
        this.statusColor = MUTED;
    }

    /**
     * Leaves edit mode and returns the ID box, buttons and selection to the state of a fresh
     * draft; the status set by clearRecipe is overwritten here.
     */
    private void newRecipe() {
        this.clearRecipe();
        this.editingExisting = false;
        this.pendingRemoval = false;
        this.selectedRecipeId = "";
        this.recipeIdBox.setEditable(true);
        this.recipeIdBox.setValue("liverecipes:nomedareceita");
        this.removeButton.active = false;
        this.saveButton.setMessage(Component.translatable("button.liverecipes.create"));
        this.status = Component.translatable("status.liverecipes.new_recipe");
    }

    /**
     * Copies a summary into the editor, reading the first nine ingredient IDs by position, so the
     * summary must hold at least nine entries. IDs that do not resolve leave their slots empty.
     */
    private void loadRecipe(final RecipeSummary recipe) {
        for (int index = 0; index < 9; index++) {
            this.ingredients[index] = stackFromId(recipe.ingredients().get(index));
        }
        this.result = stackFromId(recipe.resultId());
        // A stored count below one is shown as one.
        this.resultCount = Math.max(1, recipe.resultCount());
        this.shaped = recipe.shaped();
        this.modeButton.setMessage(this.modeLabel());
        this.editingExisting = true;
        this.pendingRemoval = false;
        this.selectedRecipeId = recipe.id();
        this.recipeIdBox.setValue(recipe.id());
        this.recipeIdBox.setEditable(false);
        this.removeButton.active = true;
        this.saveButton.setMessage(Component.translatable("button.liverecipes.update"));
        // Returns the catalog to item mode and clears the search so items can be dragged into the
        // loaded recipe right away.
        this.showingRecipes = false;
        this.catalogModeButton.setMessage(this.catalogModeLabel());
        this.searchBox.setValue("");
        this.filterItems("");
        this.carried = ItemStack.EMPTY;
        this.status = Component.translatable("status.liverecipes.editing", recipe.id());
        this.statusColor = ACCENT;
    }

    /**
     * Validates in order: a parsable ID, the liverecipes namespace for new recipes only, a result,
     * and at least one ingredient. The first failure sets the error status, and nothing is sent.
     */
    private void saveRecipe() {
        final ResourceLocation recipeId = ResourceLocation.tryParse(this.recipeIdBox.getValue().trim());
        if (recipeId == null) {
            this.error(Component.translatable("error.liverecipes.invalid_name"));
            return;
        }
        if (!this.editingExisting && !recipeId.getNamespace().equals(LiveRecipes.MOD_ID)) {
            this.error(Component.translatable("error.liverecipes.namespace"));
            return;
        }
        if (this.result.isEmpty()) {
            this.error(Component.translatable("error.liverecipes.missing_result"));
            return;
        }

        boolean hasIngredient = false;
        // Always holds nine entries in grid order, with an empty string for each empty slot, so
        // slot positions are kept.
        final List<String> ingredientIds = new ArrayList<>(9);
        for (final ItemStack stack : this.ingredients) {
            if (stack.isEmpty()) {
                ingredientIds.add("");
            } else {
                hasIngredient = true;
                ingredientIds.add(BuiltInRegistries.ITEM.getKey(stack.getItem()).toString());
            }
        }
        if (!hasIngredient) {
            this.error(Component.translatable("error.liverecipes.missing_ingredient"));
            return;
        }

        final String resultId = BuiltInRegistries.ITEM.getKey(this.result.getItem()).toString();
        // The status only says that the request was sent; showServerStatus and updateRecipeCatalog
        // are the entry points that can change it afterwards.
        LiveRecipesNetwork.saveVisualRecipe(new SaveVisualRecipePacket(
                recipeId.toString(), this.shaped, ingredientIds, resultId, this.resultCount, this.editingExisting));
        this.status = Component.translatable("status.liverecipes.sent");
        this.statusColor = ACCENT;
    }

    /**
     * Needs two presses: the first arms pendingRemoval and asks for confirmation, and the second
     * sends the request. Loading a recipe or starting a new one disarms it.
     */
    private void removeRecipe() {
        if (!this.editingExisting || this.selectedRecipeId.isBlank()) {
            this.error(Component.translatable("error.liverecipes.select_existing"));
            return;
        }
        if (!this.pendingRemoval) {
            this.pendingRemoval = true;
            this.status = Component.translatable("status.liverecipes.confirm_remove");
            this.statusColor = -14249;
            return;
        }
        this.pendingRemoval = false;
        // The draft stays loaded; it is reset only when updateRecipeCatalog no longer finds this
        // ID.
        LiveRecipesNetwork.removeVisualRecipe(this.selectedRecipeId);
        this.status = Component.translatable("status.liverecipes.requesting_remove", this.selectedRecipeId);
        this.statusColor = MUTED;
    }

    private void error(final Component message) {
        this.status = message;
        this.statusColor = -33934;
    }

    /**
     * Lets code outside the screen report an outcome on the status line, using the same error
     * color as error or the accent color otherwise.
     */
    void showServerStatus(final Component message, final boolean error) {
        this.status = message;
        this.statusColor = error ? -33934 : ACCENT;
    }

    /**
     * Replaces the recipe list with a copy sorted by ID and reapplies the current query. If the
     * recipe being edited is gone, the editor resets to a new draft and the status explains why,
     * replacing the message set by newRecipe.
     */
    void updateRecipeCatalog(final List<RecipeSummary> recipes) {
        this.allRecipes.clear();
        this.allRecipes.addAll(recipes);
        this.allRecipes.sort(Comparator.comparing(RecipeSummary::id));
        // The search box is null only before init has run.
        this.filterItems(this.searchBox == null ? "" : this.searchBox.getValue());
        if (this.editingExisting && this.allRecipes.stream().noneMatch(recipe -> recipe.id().equals(this.selectedRecipeId))) {
            this.newRecipe();
            this.status = Component.translatable("status.liverecipes.removed_catalog_updated");
            this.statusColor = ACCENT;
        }
    }

    /**
     * Maps a point to an index in the visible list, or -1. Each TILE cell has a 20-pixel hit area,
     * so the two-pixel gutter between tiles misses. With 7 columns and scrollRow 3, localX 50 and
     * localY 30 give column 2, row 1 and index (3 + 1) * 7 + 2 = 30, while localX 42 falls in the
     * gutter since 42 % 22 = 20.
     */
    private int catalogIndexAt(final double mouseX, final double mouseY) {
        final int localX = (int) mouseX - (this.catalogX + 8);
        final int localY = (int) mouseY - this.catalogGridY;
        if (localX < 0 || localY < 0 || localX >= this.catalogColumns * TILE || localY >= this.catalogRows * TILE) {
            return -1;
        }
        final int column = localX / TILE;
        final int row = localY / TILE;
        if (localX % TILE >= 20 || localY % TILE >= 20) {
            return -1;
        }
        final int index = (this.scrollRow + row) * this.catalogColumns + column;
        final int size = this.showingRecipes ? this.visibleRecipes.size() : this.visibleItems.size();
        // Cells past the end of a short list return -1, so callers can index the visible list
        // directly.
        return index < size ? index : -1;
    }

    /**
     * Tests the full 22-pixel frame of each grid slot, so the two-pixel gaps between slots return
     * -1.
     */
    private int ingredientIndexAt(final double mouseX, final double mouseY) {
        for (int index = 0; index < 9; index++) {
            final int x = this.craftX + index % 3 * CRAFT_STRIDE;
            final int y = this.craftY + index / 3 * CRAFT_STRIDE;
            if (inside(mouseX, mouseY, x, y, TILE, TILE)) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Finds the stack under the cursor for tooltips, checking in the same order as mouseClicked:
     * catalog, then grid, then result.
     */
    private ItemStack hoveredStack(final int mouseX, final int mouseY) {
        final int catalogIndex = this.catalogIndexAt(mouseX, mouseY);
        if (catalogIndex >= 0) {
            return this.showingRecipes ? stackFromId(this.visibleRecipes.get(catalogIndex).resultId()) : this.visibleItems.get(catalogIndex);
        }
        final int ingredientIndex = this.ingredientIndexAt(mouseX, mouseY);
        if (ingredientIndex >= 0) {
            return this.ingredients[ingredientIndex];
        }
        if (inside(mouseX, mouseY, this.resultX, this.resultY, TILE, TILE)) {
            return this.result;
        }
        return ItemStack.EMPTY;
    }

    /**
     * Turns an item ID into its default stack, or EMPTY when the text does not parse or names no
     * registered item.
     */
    private static ItemStack stackFromId(final String rawId) {
        final ResourceLocation id = ResourceLocation.tryParse(rawId);
        return id != null && BuiltInRegistries.ITEM.containsKey(id)
                ? BuiltInRegistries.ITEM.get(id).getDefaultInstance()
                : ItemStack.EMPTY;
    }

    /**
     * Uses half-open bounds: points on the left and top edges count as inside, and points on the
     * right and bottom edges do not.
     */
    private static boolean inside(
            final double mouseX,
            final double mouseY,
            final int x,
            final int y,
            final int areaWidth,
            final int areaHeight) {
        return mouseX >= x && mouseY >= y && mouseX < x + areaWidth && mouseY < y + areaHeight;
    }

    /**
     * Keeps the game running behind the editor instead of pausing a single-player world.
     */
    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
