/*
 * Shows one page of results to a command sender, at most PER_PAGE items, each turned into text by
 * the subclass's format method. Page numbers come in 1-based, and any page outside the existing
 * range is clamped to the first or last page.
 */
package io.caltero.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.bukkit.command.CommandException;
import org.bukkit.command.CommandSender;

public abstract class PaginatedResult<T> {

    protected static final int PER_PAGE = 7;

    public void display(CommandSender sender, Collection<? extends T> results, final int page) throws CommandException {
        // Copies the collection into a list so the other overload can read items by index.
        display(sender, new ArrayList<T>(results), page);
    }

    public void display(CommandSender sender, List<? extends T> results, int page) throws CommandException {
        if (results == null) {
            sender.sendMessage(Text.colorize("&cPágina não encontrada."));
            return;
        }

        if (results.size() == 0) {
            sender.sendMessage(Text.colorize("&cPágina não encontrada."));
            return;
        }

        --page;
        // The last page index, zero-based: 15 results give 15 / 7 = 2, while 14 results give 2 and
        // then drop to 1, because an exact multiple has no partial page.
        int maxPages = results.size() / PER_PAGE;

        if (results.size() % PER_PAGE == 0) {
            maxPages--;
        }

        // clamp the requested page into the valid range
        page = Math.max(0, Math.min(page, maxPages));

        // The page number becomes the index of its first item, so page 2 starts at index 14.
        if (results.get((page *= PER_PAGE)) == null) {
            sender.sendMessage(Text.colorize("&cPágina não encontrada."));
            return;
        }

        for (int i = page; i < page + PER_PAGE && i < results.size(); ++i) {
            sender.sendMessage(format(results.get(i)));
        }
    }

    public abstract String format(T item);

}
