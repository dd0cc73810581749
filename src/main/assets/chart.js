// The chart pages' entry: setData(json) lists what the app hands the page, one row per value;
// {name, value} items become "name value", arrays of plain values become rows of their own.
function row(parent, text) {
    var li = document.createElement('li');
    li.textContent = text;
    parent.appendChild(li);
    return li;
}

function list(parent, key, value) {
    if (value === null || value === undefined || value === '') {
        return;
    }
    if (typeof value !== 'object') {
        row(parent, (key ? key + ': ' : '') + value);
        return;
    }
    if (!Array.isArray(value) && value.name !== undefined && value.value !== undefined) {
        row(parent, value.name + ' ' + value.value);
        return;
    }
    var plain = Array.isArray(value) && value.every(function (v) { return typeof v !== 'object'; });
    if (plain) {
        row(parent, (key ? key + ': ' : '') + value.join(', '));
        return;
    }
    var ul = document.createElement('ul');
    (key ? row(parent, key) : parent).appendChild(ul);
    for (var k in value) {
        list(ul, Array.isArray(value) ? '' : k, value[k]);
    }
}

function setData(json) {
    var body = document.getElementById('chart');
    body.innerHTML = '';
    if (json) {
        list(body, '', JSON.parse(json));
    }
}
